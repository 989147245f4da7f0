package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.bean.DepartmentModel;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A practice place (personal centre, "所属医院") is applied for with its certificate, listed with its hospital, certified and disabled. */
@RunWith(RobolectricTestRunner.class)
public class PracticePlaceTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandIn.ensureStarted();
        AppSession.login("13722220027", "2", "1");
    }

    @Test
    public void appliesForAPlaceThatIsListedWithItsHospitalThenDisablesIt() throws Exception {
        MainActivity main = main();
        click(tab(main, 3), "所属医院");
        PracticePlaceActivity places = next(main, PracticePlaceActivity.class);
        // The inner ListView of the swipe-menu wrapper holds the rows; this same object is read
        // again after each reload.
        ListView list = ((MyPulltoRefreshSwipemenuListView) places.findViewById(R.id.pulltoRefreshSwipemenuListView)).getRefreshableView();
        assertEquals(1, rows(list)); // the place the doctor applied for on registering

        click(places.getWindow().getDecorView(), "添加");
        HospitalListActivity hospitals = next(places, HospitalListActivity.class);
        // Row 1, the second hospital, is 中医医院, whose record later has hospId "2".
        clickRow(((MyPullToRefreshListView) hospitals.findViewById(R.id.listview)).getRefreshableView(), 1);
        Intent applyIntent = started(hospitals, UserHospitalDetailActivity.class);
        // The apply screen is built from the intent the hospital row started, so it sees the
        // chosen hospital.
        UserHospitalDetailActivity apply = Robolectric.buildActivity(UserHospitalDetailActivity.class, applyIntent).setup().get();
        assertEquals("中医医院", ((TextView) apply.findViewById(R.id.tv_hospital)).getText().toString());

        // The department is built from JSON and sent back as the picker's result, so no department
        // list has to load.
        DepartmentModel dept = new Gson().fromJson("{\"deptId\":\"21\",\"deptName\":\"中医内科\"}", DepartmentModel.class);
        apply.findViewById(R.id.layout_department).performClick();
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("department", dept));
        File certificate = File.createTempFile("certificate", ".png");
        Files.write(certificate.toPath(), new byte[]{1, 2, 3});
        apply.findViewById(R.id.layout_card).performClick();
        click(dialog(), "从相册中选择");
        // The gallery pick goes first; its result starts a crop request, which the next line
        // answers with the same file, so the two results must come in this order.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(certificate)));
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(certificate)));
        idle();
        apply.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(apply.isFinishing());
        // Results are sent up by hand, from the apply screen to the hospital list and then to the
        // place list, as the system does when each finishes; the list reloads only after the last
        // one.
        shadowOf(hospitals).receiveResult(applyIntent, shadowOf(apply).getResultCode(), null);
        shadowOf(places).receiveResult(shadowOf(places).getNextStartedActivityForResult().intent, shadowOf(hospitals).getResultCode(), null);
        idle();

        // The place from registration plus the new one; the new one is the second row after any
        // headers.
        assertEquals(2, rows(list));
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("中医医院(中医内科)", ((TextView) row.findViewById(R.id.tv_hospital)).getText().toString());
        assertEquals("待审核", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // Finds the new place by both doctorId and hospId "2", since the doctor's registration
        // place is in the same collection.
        Map<String, Object> place = server.records("doctorHosp").stream().filter(r -> UserDao.getDoctorId().equals(r.get("doctorId")) && "2".equals(r.get("hospId"))).findFirst().get();
        assertEquals("2", place.get("hospId"));
        assertTrue(String.valueOf(place.get("practiceCertificatePic")).contains("/upload/file/"));

        // the back office certifies the place; the doctor disables it
        place.put("status", "2");
        // Reloads the list from the server, so it reads the changed status.
        pull((PullToRefreshBase) places.findViewById(R.id.pulltoRefreshSwipemenuListView), true);
        clickRow(list, 1);
        UserHospitalDetailActivity detail = next(places, UserHospitalDetailActivity.class);
        assertEquals("中医医院", ((TextView) detail.findViewById(R.id.tv_hospital)).getText().toString());
        // the doctor makes it the default place, which the list then marks instead of the first
        detail.findViewById(R.id.iv_set_default).performClick();
        idle();
        detail.onBackPressed();
        // The detail screen's result goes back to the list, which reloads and shows the new
        // default.
        shadowOf(places).receiveResult(shadowOf(places).getNextStartedActivityForResult().intent, shadowOf(detail).getResultCode(), null);
        idle();
        assertEquals("已认证", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("默认", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.tv_status)).getText().toString());
        // after a new login the 我的 header shows the new default place's hospital, not the first place's
        AppSession.login("13722220027", "2", "1");
        assertEquals("中医医院", ((TextView) tab(main(), 3).findViewById(R.id.tv_hospital)).getText().toString());
        // The list from before the new login still holds its rows, and row 1 is still the new
        // place.
        clickRow(list, 1);
        detail = next(places, UserHospitalDetailActivity.class);
        detail.findViewById(R.id.iv_set_enable).performClick();
        idle();
        // The tap on iv_set_enable changes the stored status to "5".
        assertEquals("5", place.get("status"));
    }

    /** A search that matches no hospital empties the list the picker showed before. */
    @Test
    public void aHospitalSearchWithNoMatchListsNoHospital() {
        // The hospital picker is opened with an empty intent and fills its list on its own.
        HospitalListActivity hospitals = open(HospitalListActivity.class, new Intent());
        ListView list = ((MyPullToRefreshListView) hospitals.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(rows(list) > 0);
        EditText search = hospitals.findViewById(R.id.et_search);
        search.setText("无此医院");
        // Runs the search the way the keyboard's search key would; idle() lets the query finish
        // before the rows are counted.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(0, rows(list));
    }
}

package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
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

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E20b (personal centre, "所属医院"): practice places are listed, one is disabled, and a new one is applied for with its certificate. */
@RunWith(RobolectricTestRunner.class)
public class PracticePlaceTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
    }


    @Test
    public void disablesAPlaceAndAppliesForAnother() throws Exception {
        Map<String, Object> place = record("doctorId", "9001", "doctorHospId", "301", "hospId", "1", "hospName", "第一人民医院",
                "deptName", "内科", "status", "2", "statusCN", "已认证", "isDefault", "1");
        server.records("doctorHosp").add(place);
        account().put("doctorHospitals", java.util.Collections.singletonList(place));
        login();
        MainActivity main = main();
        click(tab(main, 3), "所属医院");
        PracticePlaceActivity places = next(main, PracticePlaceActivity.class);
        ListView list = ((MyPulltoRefreshSwipemenuListView) places.findViewById(R.id.pulltoRefreshSwipemenuListView)).getRefreshableView();
        assertEquals(1, rows(list));

        clickRow(list, 0);
        UserHospitalDetailActivity detail = next(places, UserHospitalDetailActivity.class);
        shadowOf(places).getNextStartedActivity();
        assertEquals("第一人民医院", ((TextView) detail.findViewById(R.id.tv_hospital)).getText().toString());
        detail.findViewById(R.id.iv_set_enable).performClick();
        idle();
        assertEquals("5", place.get("status"));

        click(places.getWindow().getDecorView(), "添加");
        HospitalListActivity hospitals = next(places, HospitalListActivity.class);
        clickRow(((MyPullToRefreshListView) hospitals.findViewById(R.id.listview)).getRefreshableView(), 1);
        UserHospitalDetailActivity apply = next(hospitals, UserHospitalDetailActivity.class);
        assertEquals("中医医院", ((TextView) apply.findViewById(R.id.tv_hospital)).getText().toString());

        DepartmentModel dept = new Gson().fromJson("{\"deptId\":\"11\",\"deptName\":\"针灸科\"}", DepartmentModel.class);
        apply.findViewById(R.id.layout_department).performClick();
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("department", dept));
        File certificate = File.createTempFile("certificate", ".png");
        Files.write(certificate.toPath(), new byte[]{1, 2, 3});
        apply.findViewById(R.id.layout_card).performClick();
        click(dialog(), "从相册中选择");
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(certificate)));
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(certificate)));
        idle();
        apply.findViewById(R.id.btn_submit).performClick();
        idle();

        Map<String, Object> applied = server.records("doctorHosp").get(1);
        assertEquals("2", applied.get("hospitalId"));
        assertEquals("11", applied.get("deptId"));
        assertTrue(String.valueOf(applied.get("practiceCertificatePic")).contains("/upload/file/"));
        assertTrue(apply.isFinishing());
    }
}

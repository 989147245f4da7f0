package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.triage.Steps;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The patient picker and the doctor picker, each filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    /**
     * Kept so the doctor-share test can read the shareMsg records the server stored.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    /** The user pulls the list down to refresh it. */
    private static void pullDown(PullToRefreshBase<?> view) {
        try {
            // The refresh listener is a private field of PullToRefreshBase. Reading it and calling
            // onRefresh runs the same code a finger pull would, without simulating a touch
            // gesture.
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure so the test fails with the cause instead of
            // declaring the exception.
            throw new AssertionError(e);
        }
        // Lets the work queued by the refresh run before the caller reads the list.
        idle();
    }

    @Test
    public void picksAPatientOfASyncedGroup() {
        // addGroup's return value is passed in so the new patient belongs to that group.
        AppSession.addPatient("p-c1", "孙七", "13700003333", AppSession.addGroup("糖尿病组"));
        ChoosePatientActivity choose = Robolectric.buildActivity(ChoosePatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePatientActivity.class).putExtra("ispatient", true)).setup().get();
        MyPullToRefreshExpandableListView groups = choose.findViewById(R.id.pulltorefreshexpendlistview);
        pullDown(groups);
        ExpandableListView list = groups.getRefreshableView();
        // Group order is not fixed, so every header is checked for the group's name.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (AppSession.find(list.getExpandableListAdapter().getGroupView(g, false, null, list), "糖尿病组") != null) {
                // Child 0 is the one patient added to this group; a fresh row view is built
                // because convertView is null.
                CheckBox child = list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.patient_checkbox);
                child.performClick();
            }
        }
        clickText(choose.getWindow().getDecorView(), "确定");
        // The picker answers with its own constant as the result code, so the check uses that
        // constant rather than RESULT_OK.
        assertEquals(ChoosePatientActivity.INTENT_CHOOSE_PATIENT, shadowOf(choose).getResultCode());
        List<ChoosePatientBean> picked = (List<ChoosePatientBean>) shadowOf(choose).getResultIntent().getSerializableExtra("selectPatientList");
        // The one ticked patient comes back as the first entry of the serialized list.
        assertEquals("p-c1", picked.get(0).getPatient_id());
    }

    /** Two colleagues ask to follow the doctor, who accepts both; the web page's 分享给医生 picks their group and shares to them. */
    @Test
    public void sharesAPageToTheColleaguesOfAGroup() {
        // Both colleagues follow the same doctor, 13722220010, who accepts, so both land in that
        // doctor's ungrouped colleagues.
        Steps.follows("13722220011", "周医生", "13722220010", "孙医生");
        Steps.follows("13722220012", "吴医生", "13722220010", "孙医生");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.startToShare(caller, "健康讲堂", "http://127.0.0.1/page", "", "讲堂", "内容", WebviewActivity.SHARE_TO_DOCTOR);
        WebviewActivity page = AppSession.next(caller, WebviewActivity.class);
        clickText(page.getWindow().getDecorView(), "分享");
        // 分享 opens a popup window; the newest popup in the application is where the 分享给医生 entry
        // lives.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享给医生");
        ChooseDoctorActivity choose = AppSession.next(page, ChooseDoctorActivity.class);

        ExpandableListView groups = ((MyPullToRefreshExpandableListView) choose.findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        // Group 0 is expected to be the ungrouped colleagues, with a count of (2) for the two
        // followers.
        View group = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        assertNotNull(AppSession.find(group, "未分组"));
        assertNotNull(AppSession.find(group, "(2)"));
        ((CheckBox) group.findViewById(R.id.doctor_group_checkbox)).performClick();
        clickText(choose.getWindow().getDecorView(), "确定");
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the page by hand.
        shadowOf(page).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        // Confirms the share in the dialog that the result opens.
        clickText(AppSession.dialog(), "确定");
        Map<String, Object> shared = server.records("shareMsg").get(server.records("shareMsg").size() - 1);
        // Both sides are turned into sets, so the order in which receivers are sent does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(Steps.doctorId("13722220011"), Steps.doctorId("13722220012"))), new HashSet<>((List<?>) shared.get("receiverIds")));
    }
}

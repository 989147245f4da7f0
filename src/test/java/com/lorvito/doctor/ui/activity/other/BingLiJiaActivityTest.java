package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E32: the case-record folder (home menu) syncs the doctor's patients and opens a patient's web case record. */
@RunWith(RobolectricTestRunner.class)
public class BingLiJiaActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
    }

    @Test
    public void syncsPatientsAndOpensTheCaseRecord() {
        server.records("patient").add(record("patientId", "501", "doctorId", "9001", "patientName", "李雷", "mainUserId", "7501", "groupId", "1", "groupName", "未分组", "patientStatus", "2"));
        BingLiJiaActivity activity = next(fromHomeMenu("病历夹", "ixdavex://binglijia"), BingLiJiaActivity.class);
        MyPullToRefreshListView pull = activity.findViewById(R.id.listview_pull);
        pull(pull, true);
        ListView list = pull.getRefreshableView();
        assertEquals(1, rows(list));

        clickRow(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewBingLiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("/patient_id/7501/patient_name/李雷/"));
    }
}

package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case-record folder (home menu) syncs the doctor's patients and opens a patient's web case record. */
@RunWith(RobolectricTestRunner.class)
public class BingLiJiaActivityTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    @Before
    public void setUp() {
        freshDatabase();
        AppSession.login("13800000132", "2", "1");
    }

    @Test
    public void syncsPatientsAndOpensTheCaseRecord() {
        MainActivity main = fromHomeMenu("病历夹");
        BingLiJiaActivity activity = next(main, BingLiJiaActivity.class);
        // the patient's app registered this patient, whom the doctor then adds
        StandIn.ensureStarted().records("patient").add(record("patientId", "501", "mainUserId", "7501", "patientName", "李雷", "patientSex", "1",
                "birthday", "1990-01-01", "areaCode", "+86", "phoneNo", "13700005501"));
        // The seeded record must exist before addPatient runs, because the number passed here
        // (13700005501) is matched against that record's phoneNo.
        addPatient(main, "13700005501");
        MyPullToRefreshListView pull = activity.findViewById(R.id.listview_pull);
        // The row count is checked only after the pull, so it reflects the list as refreshed after
        // the patient was added.
        pull(pull, true);
        ListView list = pull.getRefreshableView();
        assertEquals(1, rows(list));

        clickRow(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewBingLiActivity.class.getName(), next.getComponent().getClassName());
        // The extras are turned into one string, so a failure message shows everything the intent
        // held. The expected segment pairs patient_id with 7501, the seeded mainUserId, not the
        // patientId 501.
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("/patient_id/7501/patient_name/李雷/"));
    }
}

package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The service fee (personal centre, "服务费设置"): a new doctor switches the consultation fee on and sets it, and the caller gets the new settings. */
@RunWith(RobolectricTestRunner.class)
public class DoctorChargeActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandIn.ensureStarted();
        AppSession.login("13722220024", "2", "1");
    }

    @Test
    public void aNewDoctorSwitchesOnAndSetsTheConsultationFee() {
        MainActivity main = main();
        click(tab(main, 3), "服务费设置");
        DoctorChargeActivity activity = next(main, DoctorChargeActivity.class);
        CheckBox consultation = activity.findViewById(R.id.ck_status_consultation);
        // A new doctor starts with consultation switched off and a fee of "0".
        assertFalse(consultation.isChecked());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_consult_charge)).getText().toString());

        // Checking the box is enough to send the change, with no save step; idle() lets the
        // request finish before the record is read.
        consultation.setChecked(true);
        idle();
        // The same map is checked again after the fee dialog, so the server's updates show up in
        // it without a second lookup.
        Map<String, Object> setting = server.records("doctorSetting").stream().filter(r -> UserDao.getDoctorId().equals(r.get("doctorId"))).findFirst().get();
        assertEquals("1", setting.get("isCommunicate"));

        activity.findViewById(R.id.tv_consult_charge).performClick();
        ((EditText) dialog().findViewById(R.id.edittext)).setText("25");
        // Confirming the dialog sends "25"; the stored chargeFee and the label both change.
        click(dialog(), "确定");
        assertEquals("25", setting.get("chargeFee"));
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_consult_charge)).getText().toString());

        // Leaving with back returns RESULT_OK and the new fee and status as extras, so the calling
        // screen can show them without asking the server.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("25", shadowOf(activity).getResultIntent().getStringExtra(DoctorChargeActivity.EXTRA_CHAT_CHARGE));
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra(DoctorChargeActivity.EXTRA_CHAT_STATUS));
    }
}

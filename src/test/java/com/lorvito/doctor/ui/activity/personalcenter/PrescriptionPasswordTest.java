package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.view.View;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.MD5Util;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.dialog.PasswordInputDialog;
import com.lorvito.doctor.view.PayEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E17 (settings, prescription centre): setting the prescription password on the number pad, then checking it when it is asked for. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionPasswordTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000015", "9015");
    }

    private static void type(View pad, String digits) {
        for (char c : digits.toCharArray()) click(pad, String.valueOf(c));
    }

    @Test
    public void setsThePasswordAndChecksIt() {
        server.records("prescriptionPassword").add(record("doctorId", "9015", "prescriptionPwd", MD5Util.getStringMD5(UserDao.getPrescriptionPwd()), "isEnablePrescriptionPwd", 0, "pwdStatus", 0, "isEnableFingerPrint", 0));
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_setting).performClick();
        UserSettingActvity settings = next(main, UserSettingActvity.class);
        settings.findViewById(R.id.layout_chufang_center).performClick();
        ChufangPwdMainActivity center = next(settings, ChufangPwdMainActivity.class);
        center.findViewById(R.id.layout_password).performClick();
        ChufangPwdSettingActivity setting = next(center, ChufangPwdSettingActivity.class);
        type(setting.findViewById(R.id.fl_content), "135790");
        type(setting.findViewById(R.id.fl_content), "135790");
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(server.records("prescriptionPassword").stream().anyMatch(r -> MD5Util.getStringMD5("135790").equals(r.get("prescriptionPwd"))));
        assertTrue(server.records("prescriptionPassword").stream().anyMatch(r -> "9015".equals(r.get("doctorId")) && "1".equals(String.valueOf(r.get("pwdStatus")))));

        Activity host = Robolectric.setupActivity(Activity.class);
        final String[] passed = new String[1];
        PasswordInputDialog dialog = new PasswordInputDialog(host, null, pwd -> passed[0] = pwd);
        dialog.show();
        type(dialog.getWindow().getDecorView(), "111111");
        assertNull(passed[0]);
        assertEquals("", ((PayEditText) dialog.findViewById(R.id.PayEditText_pay)).getText());
        type(dialog.getWindow().getDecorView(), "135790");
        assertEquals("135790", passed[0]);
        assertEquals("135790", UserDao.getPrescriptionPwd());
    }
}

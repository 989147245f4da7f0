/*
 * Walks a logged-in doctor from the main screen's settings into the prescription-password centre,
 * sets a six-digit password on the number pad, changes it after proving the current one, and then
 * checks a standalone PasswordInputDialog against the stored value. Each screen is reached through
 * the one before it with the shared steps, so the order of clicks matters. The type helper turns a
 * digit string into pad clicks, and password reads the centre's label, which switches from the
 * "set" text to the "change" text once a password exists. The second test stops after the first
 * entry to show that back returns to the first prompt.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.dialog.PasswordInputDialog;
import com.lorvito.doctor.view.PayEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doctor registered through the app sets the prescription password (settings, prescription centre) on the number pad, changes it, and it is checked when asked for. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionPasswordTest {
    /**
     * The rule comes from AppSession.keepServer() and wraps every test in this class.
     */
    @Rule
    public TestRule keep = AppSession.keepServer();

    @Before
    public void setUp() {
        // Each test starts from a fresh login, so both tests open the centre with no password set
        // yet.
        AppSession.login();
    }

    private static void type(View pad, String digits) {
        // Each character becomes a click on the view labelled with that digit, in order: "135790"
        // gives six clicks, starting with 1 and ending with 0.
        for (char c : digits.toCharArray()) click(pad, String.valueOf(c));
    }

    private static String password(Activity center) {
        // tv_mima is the centre's label that names the action: "设置处方密码" before a password exists
        // and "修改处方密码" after.
        return ((TextView) center.findViewById(R.id.tv_mima)).getText().toString();
    }

    @Test
    public void setsThePasswordAndChecksIt() {
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_setting).performClick();
        UserSettingActvity settings = next(main, UserSettingActvity.class);
        settings.findViewById(R.id.layout_chufang_center).performClick();
        ChufangPwdMainActivity center = next(settings, ChufangPwdMainActivity.class);
        assertEquals("设置处方密码", password(center));
        center.findViewById(R.id.layout_password).performClick();
        ChufangPwdSettingActivity setting = next(center, ChufangPwdSettingActivity.class);
        // The same six digits go in twice, once as the first entry and once as the confirmation;
        // only a match makes the page finish with RESULT_OK.
        type(setting.findViewById(R.id.fl_content), "135790");
        type(setting.findViewById(R.id.fl_content), "135790");
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Robolectric does not pass the finished page's result back by itself, so it is handed to
        // the centre here and idle() lets the centre refresh.
        shadowOf(center).receiveResult(setting.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals("修改处方密码", password(center));
        assertTrue(center.findViewById(R.id.iv_chufang_pwd_status).isSelected());

        // This device has no fingerprint sensor, so the fingerprint switch says so.
        center.findViewById(R.id.iv_status).performClick();
        assertEquals("设备不支持指纹识别", ShadowToast.getTextOfLatestToast());

        // Changing it asks for the one in force first: a wrong one is refused.
        center.findViewById(R.id.layout_password).performClick();
        ChufangPwdSettingActivity change = next(center, ChufangPwdSettingActivity.class);
        // While changing the password, the first entry is checked against the password in force,
        // so this wrong one brings up the error toast.
        type(change.findViewById(R.id.fl_content), "246802");
        assertEquals("处方密码错误", ShadowToast.getTextOfLatestToast());
        type(change.findViewById(R.id.fl_content), "135790");
        assertEquals("验证通过，请设置新密码", ShadowToast.getTextOfLatestToast());
        // Once the current password is verified, the new one is entered and confirmed in the same
        // way as the first setup.
        type(change.findViewById(R.id.fl_content), "246802");
        type(change.findViewById(R.id.fl_content), "246802");
        assertTrue(change.isFinishing());

        // The dialog needs a live activity as its window host, and a bare Activity is enough.
        Activity host = Robolectric.setupActivity(Activity.class);
        // The lambda can only capture an effectively final local, so the callback writes into a
        // one-element array.
        final String[] passed = new String[1];
        PasswordInputDialog dialog = new PasswordInputDialog(host, null, pwd -> passed[0] = pwd);
        dialog.show();
        // The old password no longer matches, so the callback stays silent and the pay field is
        // cleared for another try.
        type(dialog.getWindow().getDecorView(), "135790");
        assertNull(passed[0]);
        assertEquals("", ((PayEditText) dialog.findViewById(R.id.PayEditText_pay)).getText());
        type(dialog.getWindow().getDecorView(), "246802");
        assertEquals("246802", passed[0]);
        assertEquals("246802", UserDao.getPrescriptionPwd());
    }

    /** On the repeat page, the title's back button goes back to the first entry instead of leaving. */
    @Test
    public void backStepsBackToTheFirstEntry() {
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_setting).performClick();
        UserSettingActvity settings = next(main, UserSettingActvity.class);
        settings.findViewById(R.id.layout_chufang_center).performClick();
        ChufangPwdMainActivity center = next(settings, ChufangPwdMainActivity.class);
        center.findViewById(R.id.layout_password).performClick();
        ChufangPwdSettingActivity setting = next(center, ChufangPwdSettingActivity.class);
        type(setting.findViewById(R.id.fl_content), "135790");
        // Back is pressed on the repeat page, before any confirmation has been typed.
        setting.findViewById(R.id.back_btn).performClick();
        idle();
        assertFalse(setting.isFinishing());
        // Seeing the first-entry prompt again shows that the page went back a step instead of
        // closing.
        assertNotNull(findText(setting.findViewById(R.id.fl_content), "请输入6位数字密码"));
    }
}

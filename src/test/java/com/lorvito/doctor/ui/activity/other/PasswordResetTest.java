package com.lorvito.doctor.ui.activity.other;

import android.widget.EditText;

import com.ixdavex.bybaselib.util.MD5Util;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.LoginActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.personalcenter.ResetGetCodeActivity;
import com.lorvito.doctor.ui.activity.personalcenter.ResetPassworActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserSettingActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;

/** The forgotten password from the login screen, and changing it from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The setup login supplies the server handle, and each test then works with its own phone
        // number, so the assertions filter doctor records by phoneNo.
        server = login();
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        String phone = "13800000002";
        // Only creates the account. This flow starts from a freshly set-up LoginActivity rather
        // than from a logged-in session.
        account(phone, "9002");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        idle();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // The phone number typed just above is the only place this flow receives it before the
        // code is requested.
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPassActivity1 code = next(login, ForgetPassActivity1.class);
        code.findViewById(R.id.btn_getcode).performClick();
        idle();
        ((EditText) code.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        code.findViewById(R.id.btn_next).performClick();

        ForgetPassActivity2 pass = next(code, ForgetPassActivity2.class);
        ((EditText) pass.findViewById(R.id.et_pass1)).setText("newpass1");
        ((EditText) pass.findViewById(R.id.et_pass2)).setText("newpass1");
        pass.findViewById(R.id.btn_login).performClick();
        idle();
        // Compares the stored userPwd with the MD5 of the plain text "newpass1", so the server
        // must hold the hash. findFirst().get() throws if no record has this phone number.
        assertEquals(MD5Util.getStringMD5("newpass1"), server.records("doctor").stream().filter(r -> phone.equals(r.get("phoneNo"))).findFirst().get().get("userPwd"));
        assertEquals(phone, next(pass, LoginActivity.class).getIntent().getStringExtra("login_phone"));
    }

    @Test
    public void passwordIsChangedFromTheSettings() {
        String phone = "13800000003";
        // Unlike the first test, this signs in as the account whose password changes, so the code
        // is read back for that same number.
        login(phone, "9003");
        MainActivity main = main();
        // The fourth tab (index 3) holds the settings icon.
        tab(main, 3).findViewById(R.id.iv_setting).performClick();
        UserSettingActvity settings = next(main, UserSettingActvity.class);
        settings.findViewById(R.id.layout_change_password).performClick();
        ResetGetCodeActivity code = next(settings, ResetGetCodeActivity.class);
        code.findViewById(R.id.btn_getcode).performClick();
        idle();
        ((EditText) code.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        code.findViewById(R.id.btn_next).performClick();

        ResetPassworActivity pass = next(code, ResetPassworActivity.class);
        ((EditText) pass.findViewById(R.id.et_pass1)).setText("newpass2");
        ((EditText) pass.findViewById(R.id.et_pass2)).setText("newpass2");
        pass.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(MD5Util.getStringMD5("newpass2"), server.records("doctor").stream().filter(r -> phone.equals(r.get("phoneNo"))).findFirst().get().get("userPwd"));
        // The change flow ends the same way as the forgotten-password flow, at LoginActivity with
        // the phone number passed in the "login_phone" extra.
        assertEquals(phone, next(pass, LoginActivity.class).getIntent().getStringExtra("login_phone"));
    }
}

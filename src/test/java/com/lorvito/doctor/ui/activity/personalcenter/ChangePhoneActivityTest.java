package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.MD5Util;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Changing the phone number (profile, phone row): the old number is confirmed by SMS code, then the new one is bound by its own code and logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    private static final String OLD = "13722220026";
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandIn.ensureStarted();
        AppSession.login(OLD, "2", "1");
    }

    @Test
    public void changesThePhoneNumberThatLogsIn() {
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_head_icon).performClick();
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        profile.findViewById(R.id.layout_phone).performClick();
        ChangePhoneActivity old = next(profile, ChangePhoneActivity.class);
        old.findViewById(R.id.btn_getcode).performClick();
        idle();
        ((EditText) old.findViewById(R.id.et_code)).setText("0");
        old.findViewById(R.id.btn_next).performClick();
        idle();
        // the server checks the old number's code: a wrong one is refused there and the bind step does not open
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(old).getNextStartedActivity());
        ((EditText) old.findViewById(R.id.et_code)).setText(server.lastSmsCode(OLD));
        old.findViewById(R.id.btn_next).performClick();
        idle();

        Intent bindIntent = shadowOf(old).getNextStartedActivity();
        ChangePhoneActivity bind = Robolectric.buildActivity(ChangePhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13955556666");
        bind.findViewById(R.id.btn_getcode).performClick();
        idle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.lastSmsCode("13955556666"));
        bind.findViewById(R.id.btn_next).performClick();
        idle();

        assertEquals("13955556666", UserDao.getDoctorPhoneNo());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(old).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());

        // the new number logs in; the old one is no longer an account
        UserDao.loginOut();
        assertEquals("账号不存在", logIn(OLD, null));
        assertEquals("", logIn("13955556666", MainActivity.class));
    }

    /** A job number that its hospital opened without a phone binds one (updatePhoneNo) only with that phone's code, and the phone then logs in. */
    @Test
    public void aJobNumberBindsThePhoneItsCodeConfirms() {
        Map<String, Object> staff = record("id", "9027", "doctorId", "9027", "accountName", "1002@gh", "userPwd", MD5Util.getStringMD5(AppSession.PASSWORD),
                "doctorName", "钱医生", "doctorSex", "1", "birthday", "1980-01-01", "status", "2", "doctorType", "1");
        server.records("doctor").add(staff);
        UserTask.getValidationCode("+86", "13955557777", new ApiCallBack2<>());
        idle();
        UserTask.changePhoneFromJob("+86", "13955557777", "0", "1002@gh", new ApiCallBack2());
        idle();
        assertNull(staff.get("phoneNo"));
        UserTask.changePhoneFromJob("+86", "13955557777", server.lastSmsCode("13955557777"), "1002@gh", new ApiCallBack2());
        idle();
        assertEquals("1002@gh", staff.get("accountName"));
        UserDao.loginOut();
        assertEquals("", logIn("13955557777", MainActivity.class));
    }

    /** Logs in on the password login screen; returns the toast it shows, "" when none, and checks the screen it opens. */
    private static String logIn(String phone, Class<? extends Activity> opens) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        View page = login.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible()).findFirst().get().getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_pass)).setText(AppSession.PASSWORD);
        page.findViewById(R.id.btn_login).performClick();
        idle();
        if (opens != null) next(login, opens);
        return String.valueOf(ShadowToast.getTextOfLatestToast()).replace("null", "");
    }
}

package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E27 (profile, phone row): the old number is confirmed by SMS code, then the new one is bound by its own code. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
    }

    @Test
    public void changesThePhoneNumber() {
        MainActivity main = startMain();
        tab(main, 3).findViewById(R.id.iv_head_icon).performClick();
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        profile.findViewById(R.id.layout_phone).performClick();
        ChangePhoneActivity old = next(profile, ChangePhoneActivity.class);
        old.findViewById(R.id.btn_getcode).performClick();
        idle();
        ((EditText) old.findViewById(R.id.et_code)).setText("0");
        old.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) old.findViewById(R.id.et_code)).setText(server.lastSmsCode(PHONE));
        old.findViewById(R.id.btn_next).performClick();

        Intent bindIntent = shadowOf(old).getNextStartedActivity();
        ChangePhoneActivity bind = Robolectric.buildActivity(ChangePhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13955556666");
        bind.findViewById(R.id.btn_getcode).performClick();
        idle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.lastSmsCode("13955556666"));
        bind.findViewById(R.id.btn_next).performClick();
        idle();

        assertEquals("13955556666", account().get("newMobile"));
        assertEquals("13955556666", UserDao.getDoctorPhoneNo());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(old).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
    }
}

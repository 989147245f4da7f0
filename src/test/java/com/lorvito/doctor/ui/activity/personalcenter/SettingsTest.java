package com.lorvito.doctor.ui.activity.personalcenter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.LoginActivity;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new doctor's settings switch certification checks, clear the cache, offer a newer version and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // AsyncTask work runs inline on the calling thread, so sizing and clearing the cache
        // finish before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The returned server is used to read the records the app writes and to seed the version
        // record.
        server = StandIn.ensureStarted();
        AppSession.login("13722220025", "2", "1");
    }

    @Test
    public void settingsSwitchClearOfferAnUpdateAndLogOut() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        // 4096 zero bytes in the cache directory are what the label later shows as "4KB".
        Files.write(cached.toPath(), new byte[4096]);
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_setting).performClick();
        UserSettingActvity settings = next(main, UserSettingActvity.class);

        assertTrue(((CheckBox) settings.findViewById(R.id.ck_msg_status)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.ck_status)).isChecked());
        ((CheckBox) settings.findViewById(R.id.ck_status)).setChecked(true);
        idle();
        // Picks the setting record whose doctorId matches the logged-in doctor; get() throws if
        // there is none, which fails the test.
        Map<String, Object> setting = server.records("doctorSetting").stream().filter(r -> UserDao.getDoctorId().equals(r.get("doctorId"))).findFirst().get();
        assertEquals("1", setting.get("isVertificate"));

        assertEquals("4KB", ((TextView) settings.findViewById(R.id.tv_clear_cache)).getText().toString());
        settings.findViewById(R.id.layout_clear_cache).performClick();
        click(dialog(), "确定");
        assertFalse(cached.exists());
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_clear_cache)).getText().toString());

        // The record is stored under the app's package name with build 99 and an optional update,
        // and its memo is what the About dialog must show.
        server.records("com.lorvito.doctor").add(record("build", "99", "version", "9.9", "memo", "修复问题", "isMust_update", false, "url", "http://127.0.0.1/app.apk"));
        settings.findViewById(R.id.layout_about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        about.findViewById(R.id.btn_refresh).performClick();
        idle();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复问题"));

        settings.findViewById(R.id.btn_login_out).performClick();
        click(dialog(), "确定");
        next(settings, LoginActivity.class);
        // String.valueOf(null) yields "null", and the replace removes it, so both a null token and
        // an empty token compare equal to "".
        assertEquals("", String.valueOf(UserDao.getUserToken()).replace("null", ""));
    }
}

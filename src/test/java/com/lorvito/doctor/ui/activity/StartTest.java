package com.lorvito.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen with token refresh, and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TestRule keep = AppSession.keepServer();

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void returningDoctorIsRefreshedAndGoesToMain() {
        AppSession.login();
        UserDao.setFirstStart(1);
        UserDao.setDoctorName("旧名字");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppSession.idle();
        // the refresh has replaced the stored profile with the server's
        assertEquals(AppSession.NAME, UserDao.getDoctorName());
        start.findViewById(R.id.tv_tiaoguo).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A returning doctor whose refresh answers only after the 1.5 s that a failed ad query waits still goes to the main screen. */
    @Test
    public void refreshAnsweringAfterTheWaitGoesToMain() {
        AppSession.login("13722260026", "2", "1");
        UserDao.setFirstStart(1);
        // a slow network: the start screen's requests (the ad query, then the refresh) are sent when the test lets them
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the ad query fails at once, the network being down for a moment
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        requests.get(0).run();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppSession.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(start).getNextStartedActivity());
        // the refresh answers later
        requests.get(1).run();
        AppSession.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownTokenGoesToLogin() {
        UserDao.setFirstStart(1);
        UserDao.setUserToken("expired");
        UserDao.setAccountId("0");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppSession.idle();
        start.findViewById(R.id.tv_tiaoguo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Skip, tapped while the ad's picture is still coming, leads on once: the picture's arrival starts no countdown that leads on again. */
    @Test
    public void skipWhileTheAdLoadsLeadsOnOnce() throws InterruptedException {
        UserDao.setFirstStart(1);
        UserDao.setUserToken("expired");
        UserDao.setAccountId("0");
        // a slow network: the ad's picture, not shown before, is held until the skip
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.tv_tiaoguo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        ImageLoader.getInstance().resume();
        // the picture comes; a countdown it started would end within 5 s
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            AppSession.idle();
        }
        assertEquals("跳过 3秒", ((TextView) start.findViewById(R.id.tv_tiaoguo)).getText().toString());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Back, pressed while the screen waits out a day without an ad, leaves the app: no screen opens after it. */
    @Test
    public void backWhileWaitingOpensNothingAfter() {
        StandIn.ensureStarted().records("guidePage").clear();
        UserDao.setFirstStart(1);
        UserDao.setUserToken("expired");
        UserDao.setAccountId("0");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(3);
        AppSession.idle();
        guide.findViewById(R.id.btn_taste).performClick();
        assertEquals(1, UserDao.getFirstStart());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}

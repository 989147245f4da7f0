package com.lorvito.doctor.ui.activity.other;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.widget.ListView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.eventbus.RefreshJPushEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;

/** The to-do list (home, "更多") shows the doctor's to-dos and a tap hands the item on. */
@RunWith(RobolectricTestRunner.class)
public class DaibanMoreActivityTest {

    private StandInServer server;
    private RefreshJPushEvent posted;

    @Before
    public void setUp() {
        // Replaces the AsyncTask executor with direct execution, so background requests finish on
        // the test thread before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
    }

    @Subscribe
    public void onEvent(RefreshJPushEvent event) {
        // Keeps only the latest event. The field stays null if no event is posted, so a missing
        // post makes the assertion fail with a NullPointerException.
        posted = event;
    }

    @Test
    public void listsToDosAndPostsTheTappedOne() {
        // a to-do the back office posts to the doctor
        server.records("todoItem").add(record("accountId", UserDao.getAccountId(), "itemId", "77", "title", "审核处方", "content", "审核处方", "linkUrl", "ixdavex://chufang"));
        MainActivity main = main();
        click(tab(main, 0), "更多");
        DaibanMoreActivity activity = next(main, DaibanMoreActivity.class);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.listview_pull)).getRefreshableView();
        assertEquals(1, rows(list));

        // Registration starts only after the list has loaded and is undone in finally, so the
        // default EventBus keeps no reference to this test object, even when the assertion fails.
        EventBus.getDefault().register(this);
        try {
            clickRow(list, 0);
            assertEquals("77", posted.getId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

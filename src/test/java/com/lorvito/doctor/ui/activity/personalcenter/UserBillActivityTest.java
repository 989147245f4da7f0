package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's assets (personal centre, "我的资产"): the bill shows income and expenses, and the history screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UserBillActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so the bill's loads finish before the rows are counted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // login() hands back the server, which is kept so records can be seeded before the main
        // screen starts.
        server = login();
    }

    private static ListView pageList(UserBillActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The page is selected and idle() runs first so that its fragment exists and has loaded.
        // Only then is the adapter asked for the fragment at that position.
        pager.setCurrentItem(page);
        idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        // The pull-to-refresh wrapper holds the real ListView, and rows and findText work on that
        // inner list.
        return ((MyPullToRefreshListView) fragment.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void showsIncomeAndExpenses() {
        // Both records carry the doctor id from getYFZDoctorId, the id the bill is expected to
        // filter by.
        server.records("income").add(record("doctor_id", UserDao.getYFZDoctorId(), "income_value", "8", "income_type", "咨询", "memo", "李雷", "create_date", "2024-03-01"));
        server.records("expend").add(record("doctor_id", UserDao.getYFZDoctorId(), "expend_value", "3", "memo", "提现", "create_date", "2024-03-02"));
        MainActivity main = startMain();
        click(tab(main, 3), "我的资产账单流水");
        UserBillActivity activity = next(main, UserBillActivity.class);

        ListView income = pageList(activity, 0);
        assertEquals(1, rows(income));
        assertNotNull(findText(income, "￥8.00"));
        assertEquals(1, rows(pageList(activity, 1)));

        click(activity.getWindow().getDecorView(), "历史记录");
        // Robolectric only records the started intent and does not launch it, so the check
        // compares the class name of its target.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserBillHistoryActivity.class.getName(), history.getComponent().getClassName());
    }
}

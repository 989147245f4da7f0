/*
 * Runs the health-circle screens against the server from StandIn.ensureStarted, whose records are
 * read and edited by noun to set up data and to check what the app sent. Each test seeds records,
 * mounts a fragment or builds an activity, and idles the main looper so requests complete. It then
 * asserts on views, toasts, started intents and server records. setUp clears three nouns before
 * every test, so list positions and record indexes depend only on what the test adds.
 * "advertisement" is not cleared, and the test that removes ads restores them. Joins run with user
 * 2001 set in QuanZiDao, so membership records carry that account id.
 */
package com.ixdavex.healthcirclelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.eventbus.TieZiCommentEvent;
import com.ixdavex.healthcirclelibrary.net.QuanZiTask;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.ixdavex.healthcirclelibrary.ui.activity.HealthCircleMainSearchActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyQuanziActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.PublishTieZiActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanziDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.fragment.HealthCircleCircleFragment;
import com.ixdavex.healthcirclelibrary.ui.fragment.HealthCircleIndexFragment;
import com.lorvito.doctor.testing.StandIn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The square, circle list and join, circle detail, search with history, my circles, the comment count event. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * Shared server handle; its records persist across calls within a test, so order of additions
     * decides indexes.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        // Runs AsyncTask work inline; with idle() this lets a request and its callback finish
        // before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Membership records created by joins are expected to carry this account id.
        QuanZiDao.setQuanZiUserId("2001");
        // "advertisement" is left out of this clearing, so its records carry over between tests.
        for (String noun : new String[]{"healthCircle", "healthCircleMember", "post"}) {
            server.records(noun).clear();
        }
    }

    /**
     * Drains the main looper so posted callbacks and UI updates run now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FragmentActivity show(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle that follows lets its first
        // load deliver before the caller reads views.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    /** A circle the back office set up; the caller joins it through the app when joined. */
    Map<String, Object> circle(String id, String name, boolean joined) {
        // The circle is added to the server first. When joined, the join request runs and is
        // idled, so the membership record exists before return and keeps the order of calls.
        Map<String, Object> c = new HashMap<>();
        c.put("healthCircleId", id);
        c.put("healthCircleName", name);
        server.records("healthCircle").add(c);
        if (joined) {
            QuanZiTask.joinInHealthCircle(id, new ApiCallBack2());
            idle();
        }
        return c;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void squareShowsCirclesFourAtATimeAndPopularPosts() {
        // Five circles are seeded, but the grid shows four at a time; the refresh button moves to
        // the next batch, which holds only the fifth.
        for (int i = 1; i <= 5; i++) {
            circle("c" + i, "圈" + i, false);
        }
        Map<String, Object> post = new HashMap<>();
        post.put("postId", "p1");
        post.put("postTitile", "热门帖");
        // Marked popular and recommended so the post appears in the popular list; postTitile is
        // the key the row reads its title from.
        post.put("manualIsPopular", "1");
        post.put("isRecommend", "1");
        server.records("post").add(post);

        HealthCircleIndexFragment f = new HealthCircleIndexFragment();
        FragmentActivity a = show(f);
        GridView grid = f.getView().findViewById(R.id.gv_circle);
        assertEquals(4, grid.getAdapter().getCount());
        f.getView().findViewById(R.id.iv_fresh).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(2, ((TabLayout) f.getView().findViewById(R.id.tablayout)).getTabCount());
        assertNotNull(QuanZiDao.getMainPageData());

        // Fragment 1 in the activity's manager holds the popular list. Measuring and laying it out
        // at 480x2000 creates child rows to read.
        RecyclerView hot = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
        hot.measure(0, 0);
        hot.layout(0, 0, 480, 2000);
        assertEquals("热门帖", text(hot.getChildAt(0), R.id.tv_title));
        // A comment event for p1 with count 5 must update that row's reply number once the looper
        // idles and the list is laid out again.
        EventBus.getDefault().post(new TieZiCommentEvent("p1", 5));
        idle();
        hot.layout(0, 0, 480, 2000);
        assertEquals("5", text(hot.getChildAt(0), R.id.tv_replyNum));
    }

    @Test
    public void squarePulledAfterTheAdAndPostAreTakenDown() {
        // a post published through the app, which the back office marks popular
        TieZiTask.addPost("", "热门帖", "", null, new ApiCallBack2<>());
        idle();
        server.records("post").get(0).put("manualIsPopular", "1");
        HealthCircleIndexFragment f = new HealthCircleIndexFragment();
        FragmentActivity a = show(f);

        // the back office takes the ad and the post down; the square is pulled down
        List<Map<String, Object>> ads = new ArrayList<>(server.records("advertisement"));
        server.records("advertisement").clear();
        server.records("post").clear();
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.refreshLayout);
        // The private onRefreshListener is read by reflection and called directly in place of a
        // pull gesture.
        ReflectionHelpers.<OnRefreshListener>getField(refresh, "onRefreshListener").onRefresh(refresh);
        idle();
        // The banner still on screen is expected to open the ad it was showing, with picLinkUrl
        // passed as the "url" extra.
        server.records("advertisement").addAll(ads);
        // the banner still on screen opens its ad; the popular posts are gone
        ViewPager banner = f.getView().findViewById(R.id.adgallery);
        // Exact 480x160 measure and layout give the banner a child page to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 160);
        banner.getChildAt(0).performClick();
        assertEquals(ads.get(0).get("picLinkUrl"), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        RecyclerView hot = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
        // With posts cleared before the refresh, the popular list must now be empty.
        assertEquals(0, hot.getAdapter().getItemCount());
    }

    @Test
    public void circleListJoinsAndOpensDetail() throws Exception {
        // c1 is joined first, so its membership is record 0 and the join of c2 below becomes
        // record 1.
        circle("c1", "糖尿病圈", true);
        circle("c2", "颈椎病圈", false);
        HealthCircleCircleFragment f = new HealthCircleCircleFragment();
        FragmentActivity a = show(f);
        ListView list = ((MyPullToRefreshListView) f.getView().findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        int first = list.getHeaderViewsCount();
        // Rows follow the seeded order after any header views, so first + 1 is c2.
        View row = list.getChildAt(first + 1);
        assertEquals("颈椎病圈", text(row, R.id.tv_title));
        row.findViewById(R.id.iv_status).performClick();
        idle();
        assertEquals("加入圈子成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> joined = server.records("healthCircleMember").get(1);
        assertEquals("2001", joined.get("accountId"));
        assertEquals("c2", joined.get("healthCircleId"));
        ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        shadowOf(list).populateItems();
        ImageView status = list.getChildAt(first + 1).findViewById(R.id.iv_status);
        assertEquals(R.drawable.icon_yijiaru, shadowOf(status.getDrawable()).getCreatedFromResId());

        shadowOf(list).performItemClick(first + 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("c2", detail.getStringExtra("healthCircleId"));
        QuanziDetailActivity d = Robolectric.buildActivity(QuanziDetailActivity.class, detail).setup().get();
        idle();
        assertEquals("颈椎病圈", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(2, ((TabLayout) d.findViewById(R.id.tablayout)).getTabCount());
        // The publish button must open PublishTieZiActivity with the circle id under "quanziid".
        d.findViewById(R.id.iv_fabu).performClick();
        Intent publish = shadowOf(d).getNextStartedActivity();
        assertEquals(PublishTieZiActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("c2", publish.getStringExtra("quanziid"));

        // the back office's circles (the seed) each name their owner
        server.records("healthCircle").addAll(new StandInServer(new HashMap<>()).records("healthCircle"));
        for (String[] owner : new String[][]{{"301", "张医生"}, {"302", "李医生"}, {"303", "王医生"}}) {
            QuanziDetailActivity owned = Robolectric.buildActivity(QuanziDetailActivity.class, new Intent().putExtra("healthCircleId", owner[0])).setup().get();
            idle();
            assertEquals("圈主 " + owner[1], text(owned.getWindow().getDecorView(), R.id.tv_name));
        }
    }

    @Test
    public void myCirclesListsJoinedWithoutJoinButton() {
        // c2 is added unjoined and c1 joined; only c1 should be listed, so it is the first row,
        // and its join button is hidden.
        circle("c2", "颈椎病圈", false);
        circle("c1", "糖尿病圈", true);
        MyQuanziActivity a = Robolectric.buildActivity(MyQuanziActivity.class).setup().get();
        idle();
        ListView list = ((MyPullToRefreshListView) a.findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("糖尿病圈", text(row, R.id.tv_title));
        assertEquals(View.GONE, row.findViewById(R.id.iv_status).getVisibility());
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals("c1", shadowOf(a).getNextStartedActivity().getStringExtra("healthCircleId"));
    }

    @Test
    public void searchFindsPostsAndKeepsHistory() {
        Map<String, Object> post = new HashMap<>();
        post.put("postId", "p9");
        post.put("postTitile", "颈椎操入门");
        server.records("post").add(post);
        // History starts empty, so the no-data panel shows at launch.
        QuanZiDao.setHistoryData(new ArrayList<String>());
        HealthCircleMainSearchActivity a = Robolectric.buildActivity(HealthCircleMainSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_noData).getVisibility());
        EditText search = a.findViewById(R.id.et_search);
        search.setText("颈椎操");
        // The search key action runs the search and records the keyword in QuanZiDao history.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_data).getVisibility());
        assertEquals(Arrays.asList("颈椎操"), QuanZiDao.getHistoryData());
        // Fragment 0 of the search screen is the post tab.
        ListView list = ((MyPullToRefreshListView) a.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        assertEquals("颈椎操入门", text(list.getChildAt(list.getHeaderViewsCount()), R.id.tv_title));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TieZiDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("p9", detail.getStringExtra("tieziid"));

        // a new keyword reaches both tabs: the circle tab opened after it, and the post tab gone back to
        circle("c3", "糖尿病圈", false);
        search.setText("糖尿病");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        a.findViewById(R.id.rb_2).performClick();
        idle();
        ListView circles = ((MyPullToRefreshListView) a.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(circles).populateItems();
        assertEquals("糖尿病圈", text(circles.getChildAt(circles.getHeaderViewsCount()), R.id.tv_title));
        search.setText("颈椎");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        a.findViewById(R.id.rb_1).performClick();
        idle();
        // The same ListView as the first search is reused, so the post tab is expected to keep its
        // view across tab switches.
        shadowOf(list).populateItems();
        assertEquals("颈椎操入门", text(list.getChildAt(list.getHeaderViewsCount()), R.id.tv_title));

        search.setText("");
        // Clearing the text shows the history panel; clearing history empties QuanZiDao and brings
        // back the no-data panel.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_history).getVisibility());
        a.findViewById(R.id.tv_clearHistory).performClick();
        assertEquals(0, QuanZiDao.getHistoryData().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_noData).getVisibility());
    }
}

/*
 * Drives the health-circle user screens under Robolectric against the StandInServer, whose record
 * lists hold what the backend stored. Each test seeds records through server.records(noun), clicks
 * its way through activities and fragments, then checks both the rendered text and the stored
 * records. AsyncTasks run inline and idle() drains the main looper, so after a click followed by
 * idle() each request and UI update has finished. setUp sets the circle user id and empties six
 * record lists before each test. Refresh events are collected only while a test has registered
 * this instance on the default EventBus.
 */
package com.ixdavex.healthcirclelibrary;

import static com.lorvito.doctor.ui.DoctorAccountSteps.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdavex.healthcirclelibrary.bean.HealthCircleSquareBaen;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.ui.activity.HCDoctorDetailActivity;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.ixdavex.healthcirclelibrary.ui.activity.HCPatientDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.PublishTieZiActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanziDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.ixdavex.healthcirclelibrary.ui.activity.HealthCircleMainActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.HealthCircleMainSearchActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.UserInfoActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyFansActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyPingLunActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyTieziActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.DoctorAccountSteps;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The circle user, circle home, me, edit profile, local store, fans and follows, my posts, my comments, profiles, refresh events. */
@RunWith(RobolectricTestRunner.class)
public class CircleUserTest {
    StandInServer server;
    /**
     * Holds the refresh types seen by onEvent, in arrival order. JUnit 4 builds a new instance for
     * each test method, so every test starts with an empty list.
     */
    final List<HealthCircleRefreshEmum> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        // Makes AsyncTask background work run on the calling thread. Anything those tasks post
        // back to the main looper still needs idle() before it can be asserted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The circle user id that screens act as and that QuanZiDao keys its stored data by; the
        // init test switches it to show that per-user data does not carry over.
        QuanZiDao.setQuanZiUserId("2001");
        // Only these six lists are emptied here. Records under any other noun, such as patient,
        // are left as they are.
        for (String noun : new String[]{"circleUser", "userAttention", "post", "postComment", "postCommentReply", "healthCircle"}) {
            server.records(noun).clear();
        }
    }

    @Subscribe
    public void onEvent(HealthCircleRefreshEvent event) {
        events.add(event.getEventRefreshTypeEmum());
    }

    /**
     * Runs every task queued on the main looper, including results that inline AsyncTasks post
     * back and handler posts made by the activities.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows, as the server keeps them: each of the accounts follows the given one. */
    void follows(String followed, String... accounts) {
        for (String a : accounts) {
            // Each follower is stored with userRole 0 and the followed account with
            // attentionUserRole 1. The fans test later reads 0 on the follow-back record, which
            // tells the two apart.
            server.records("userAttention").add(record("accountId", a, "userRole", "0", "attentionAccountId", followed, "attentionUserRole", "1"));
        }
    }

    /**
     * Unwraps the pull-to-refresh wrapper to its inner ListView. Robolectric does no layout pass,
     * so populateItems is needed to create the row views, and it must be called again after the
     * adapter changes.
     */
    static ListView list(android.app.Activity a) {
        ListView list = ((MyPullToRefreshListView) a.findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        return list;
    }

    static View row(ListView list, int i) {
        // Header views come before the data rows among the children, so with one header, adapter
        // row 0 is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    static String text(View root, int id) {
        // Fails the test with a NullPointerException or ClassCastException if the id is missing or
        // is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that clicks every TextView whose text matches exactly, not only the first
     * one. It is used on dialog decor views, where the option is found by its label rather than by
     * an id.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void homeTabsLeadToMeWhereTheProfileIsEdited() throws Exception {
        QuanZiApi.init(RuntimeEnvironment.getApplication(), "", "2001", "13800000000", "老李", "");
        // init registers the circle user with the server; idle() lets that request finish before
        // any screen reads the user.
        idle();
        // Five followers of 2001 make the me tab's fan count read 5.
        follows("2001", "3001", "3002", "3003", "3004", "3005");
        HealthCircleMainActivity home = Robolectric.buildActivity(HealthCircleMainActivity.class).setup().get();
        idle();
        View decor = home.getWindow().getDecorView();
        assertEquals("健康圈广场", text(decor, R.id.top_txt));
        home.getRightImg().performClick();
        assertEquals(HealthCircleMainSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rb_2).performClick();
        assertEquals("健康圈", text(decor, R.id.top_txt));
        home.findViewById(R.id.rb_3).performClick();
        idle();
        assertEquals("我的", text(decor, R.id.top_txt));
        // The me tab's fragment is taken as the last one the support fragment manager holds. This
        // depends on it having been added after the other tabs.
        List<android.support.v4.app.Fragment> tabs = home.getSupportFragmentManager().getFragments();
        View me = tabs.get(tabs.size() - 1).getView();
        assertEquals("老李", text(me, R.id.tv_name));
        assertEquals("5", text(me, R.id.tv_fensi_num));
        home.findViewById(R.id.rl_fensi).performClick();
        // Tapping the fans row starts MyFansActivity with type 1, the followers list; type 2 lists
        // follows, as the fans test shows.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));
        home.findViewById(R.id.iv_header).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();

        // The edit screen is built from the very intent the header click started, so it gets
        // whatever extras the me tab passed.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        EditText name = info.findViewById(R.id.edt_name);
        assertEquals("老李", name.getText().toString());
        info.findViewById(R.id.iv_head_icon).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择");
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        // Returning a picture URI from the gallery makes the screen start a crop request, which is
        // read next.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop result points at a real three-byte file, so the upload has content to send.
        File cropped = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", Uri.fromFile(cropped)));
        idle();
        name.setText("李大夫");
        info.findViewById(R.id.btn_submit).performClick();
        idle();
        // setUp emptied circleUser, so index 0 is the record init created, and the edit must have
        // updated that record.
        Map<String, Object> saved = server.records("circleUser").get(0);
        assertEquals("李大夫", saved.get("nickname"));
        assertTrue(String.valueOf(saved.get("headPicUrl")).contains("/upload/file/"));
        assertEquals(saved.get("headPicUrl"), QuanZiDao.getQuanZiUserHeadImg());
        // The already-open me tab shows the new name without being rebuilt.
        assertEquals("李大夫", text(me, R.id.tv_name));
    }

    @Test
    public void initStoresTheCircleUserAndTheStoreKeepsFiveSearchesPerUser() {
        QuanZiApi.init(RuntimeEnvironment.getApplication(), "", "2001", "13800000000", "李医生", "http://head/1.png");
        idle();
        assertEquals("13800000000", server.records("circleUser").get(0).get("phoneNo"));
        assertEquals("http://head/1.png", QuanZiDao.getQuanZiUserHeadImg());
        assertEquals("http://head/1.png", QuanZiDao.getUserBean().getHeadPicUrl());

        // Starts from an empty history, so searches from earlier tests do not count.
        QuanZiDao.setHistoryData(new ArrayList<String>());
        // Adding a to f keeps f,e,d,c,b, because a is dropped at the sixth entry. Adding f again
        // leaves that list unchanged, so a repeat is not stored twice.
        for (String k : new String[]{"a", "b", "c", "d", "e", "f", "f"}) {
            QuanZiDao.setHistoryData(k);
        }
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), QuanZiDao.getHistoryData());
        QuanZiDao.setMainPageDataBean(new HealthCircleSquareBaen());
        // After the user id changes, both history and home data read null, which shows they are
        // stored per user id.
        QuanZiDao.setQuanZiUserId("2002");
        assertNull(QuanZiDao.getHistoryData());
        assertNull(QuanZiDao.getMainPageData());
    }

    @Test
    public void fansAreFollowedAndFollowsDropped() {
        // Registered so that onEvent captures the refresh types posted by the follow-back. It is
        // unregistered at the end of the test.
        EventBus.getDefault().register(this);
        server.records("circleUser").add(record("accountId", "3001", "nickname", "张三"));
        follows("2001", "3001");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, new Intent().putExtra("type", 1)).setup().get();
        idle();
        ListView list = list(fans);
        assertEquals("张三", text(row(list, 0), R.id.tv_user_name));
        // Following back adds a second userAttention record, at index 1, after the one follows()
        // added at index 0.
        row(list, 0).findViewById(R.id.iv_status).performClick();
        idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.records("userAttention").get(1).get("attentionUserRole"));
        // Repopulated so the row is rebuilt from the updated adapter data before its drawable is
        // checked.
        shadowOf(list).populateItems();
        ImageView status = row(list, 0).findViewById(R.id.iv_status);
        assertEquals(R.drawable.icon_fans_quxiao, shadowOf(status.getDrawable()).getCreatedFromResId());
        // The follow-back posts exactly one refresh event, of type user_data.
        assertEquals(Arrays.asList(HealthCircleRefreshEmum.user_data), events);

        // Type 2 lists the accounts 2001 follows, which now includes the fan just followed back.
        MyFansActivity follows = Robolectric.buildActivity(MyFansActivity.class, new Intent().putExtra("type", 2)).setup().get();
        idle();
        ListView followList = list(follows);
        int rows = followList.getAdapter().getCount();
        row(followList, 0).findViewById(R.id.iv_status).performClick();
        idle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Unfollowing removes the row from the adapter at once, without a reload.
        assertEquals(rows - 1, followList.getAdapter().getCount());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void myPostsAndMyCommentsOpenThePost() {
        // UserDao's account id is set to the same id as the circle user id from setUp.
        UserDao.setAccountId("2001");
        // Another account's post is seeded first, as record 0.
        server.records("post").add(record("postId", "p6", "accountId", "3001", "postTitile", "别人的帖"));
        TieZiTask.addPost("", "我的第一帖", "", null, new ApiCallBack2<>());
        idle();
        // The user's own post is record 1, after the seeded one, and the server assigns its id.
        String p5 = String.valueOf(server.records("post").get(1).get("postId"));
        MyTieziActivity posts = Robolectric.buildActivity(MyTieziActivity.class).setup().get();
        idle();
        ListView postList = list(posts);
        assertEquals("我的第一帖", text(row(postList, 0), R.id.tv_title));
        // Passing the header count as the list position clicks adapter row 0.
        shadowOf(postList).performItemClick(postList.getHeaderViewsCount());
        assertEquals(p5, shadowOf(posts).getNextStartedActivity().getStringExtra("tieziid"));

        TieZiTask.addPostComment(p5, "", "欢迎讨论", null, new ApiCallBack2<>());
        idle();
        Object c5 = server.records("postComment").get(0).get("postCommentId");
        // A reply from 3001 to the user's comment, targeting 2001. This is the entry that type 2
        // of the comments screen is expected to show.
        server.records("postCommentReply").add(record("postCommentReplyId", "r5", "postId", p5, "postCommentId", c5, "accountId", "3001",
                "targetAccountId", "2001", "lastPostCommentReplyId", "", "postCommentReplyContent", "同意"));
        MyPingLunActivity related = Robolectric.buildActivity(MyPingLunActivity.class, new Intent().putExtra("type", 2)).setup().get();
        idle();
        ListView comments = list(related);
        // The reply type is read from the view's hint, which is where the row puts that label.
        assertEquals("回复过了你评论", ((TextView) row(comments, 0).findViewById(R.id.tv_comment_type)).getHint().toString());
        assertEquals("同意", text(row(comments, 0), R.id.tv_pinglun_content));
        shadowOf(comments).performItemClick(comments.getHeaderViewsCount());
        assertEquals(p5, shadowOf(related).getNextStartedActivity().getStringExtra("tieziid"));
    }

    @Test
    public void doctorAndPatientProfilesShowAndFollow() {
        // a doctor adds two patients, registered in the patient app, and posts in a circle
        AppSession.login("13722220015", "2", "1");
        // Two patients linked to the first doctor make that doctor's profile read 患者数 2.
        for (String id : new String[]{"1501", "1502"}) {
            server.records("patient").add(record("id", id, "patientId", id, "patientName", "患者" + id, "areaCode", "+86",
                    "phoneNo", "1370000" + id, "mainUserId", "7" + id));
            PatientTask.addPatientRelationtWithSource("1", "", id, "患者" + id, "1", "1990-01-01", "", "1370000" + id, "+86",
                    "7" + id, "1", "", null, null, null, null, new ApiCallBack2<String>());
        }
        server.records("healthCircle").add(record("healthCircleId", "77", "healthCircleName", "颈椎病圈"));
        // Reuses PublishTieZiTest's steps: open the circle from the home screen, then publish a
        // post without pictures.
        QuanziDetailActivity circle = PublishTieZiTest.openCircle("颈椎病圈");
        circle.findViewById(R.id.iv_fabu).performClick();
        PublishTieZiTest.publish(DoctorAccountSteps.next(circle, PublishTieZiActivity.class), "颈椎操图解", "每天做十分钟颈椎操，坚持一月", 0);

        // another doctor opens the post and its author's profile
        AppSession.login();
        TieZiDetailActivity2 post = PublishTieZiTest.openLatestPost(PublishTieZiTest.openCircle("颈椎病圈"));
        post.findViewById(R.id.tv_user_name).performClick();
        HCDoctorDetailActivity doctor = DoctorAccountSteps.next(post, HCDoctorDetailActivity.class);
        View decor = doctor.getWindow().getDecorView();
        assertEquals(AppSession.NAME, text(decor, R.id.tv_doctorName));
        assertEquals("患者数 2", text(decor, R.id.tv_patientNum));
        assertEquals("第一人民医院", text(decor, R.id.tv_doctorHospital));
        // Only the department suffix is fixed here; the text before it depends on the session's
        // doctor data.
        assertTrue(text(decor, R.id.tv_doctorInfo).endsWith(" | 内科"));
        View follow = doctor.findViewById(R.id.btn_status);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow button hides once the follow succeeds.
        assertEquals(View.GONE, follow.getVisibility());

        server.records("circleUser").add(record("accountId", "6001", "nickname", "王五"));
        // Three followers of 6001 make the patient profile read 粉丝3.
        follows("6001", "7001", "7002", "7003");
        HCPatientDetailActivity patient = Robolectric.buildActivity(HCPatientDetailActivity.class,
                new Intent().putExtra("accountId", "6001")).setup().get();
        idle();
        assertEquals("王五", text(patient.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("粉丝3", text(patient.getWindow().getDecorView(), R.id.tv_fansnum));
        patient.findViewById(R.id.btn_status).performClick();
        idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // userAttention was emptied in setUp. The doctor follow is index 0, follows() adds 1 to 3,
        // so the patient follow is index 4.
        assertEquals("6001", server.records("userAttention").get(4).get("attentionAccountId"));
    }

    @Test
    public void doctorProfileHeaderOpensNoPostAndAPostRowOpensItsPost() {
        // Posts are made as 4001, the account whose profile is then opened.
        QuanZiDao.setQuanZiUserId("4001");
        TieZiTask.addPost("", "医生的帖", "", null, new ApiCallBack2<>());
        idle();
        Object p7 = server.records("post").get(0).get("postId");
        HCDoctorDetailActivity doctor = Robolectric.buildActivity(HCDoctorDetailActivity.class,
                new Intent().putExtra("accountId", "4001")).setup().get();
        idle();
        ListView list = ((PullToRefreshListView) doctor.findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        // Header count minus one is the last header row, and clicking it must start no activity.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() - 1);
        assertNull(shadowOf(doctor).getNextStartedActivity());
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(p7, shadowOf(doctor).getNextStartedActivity().getStringExtra("tieziid"));

        // the doctor posts twenty more: pulled down, the profile lists a page of them; pulled up, the rest
        for (int i = 0; i < 20; i++) {
            TieZiTask.addPost("", "医生的帖" + i, "", null, new ApiCallBack2<>());
        }
        idle();
        PullToRefreshListView plv = doctor.findViewById(R.id.listview_pull);
        DoctorAccountSteps.pull(plv, true);
        // Counts adapter data rows only, by leaving out header and footer views.
        assertEquals(20, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        DoctorAccountSteps.pull(plv, false);
        assertEquals(21, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}

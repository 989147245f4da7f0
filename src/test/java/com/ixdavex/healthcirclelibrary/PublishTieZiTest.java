/*
 * Tests post publishing and the post detail screen under Robolectric, against the StandInServer's
 * records. It also provides static helpers (publish, picture, openCircle, openLatestPost) that
 * CircleUserTest calls too. Publishing checks title and content lengths and asks for a circle
 * through a picker started for a result when none was given, then posts. The detail test covers
 * hugging, commenting and replying through screens started for a result, and a recreated detail
 * screen that gets a comment result before it resumes. AsyncTasks run inline and idle() drains the
 * main looper, so requests finish before assertions.
 */
package com.ixdavex.healthcirclelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Views;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.ui.activity.HealthCircleMainActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.PublishTieZiActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanZiSelectActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanziDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiPingLunPostActivity;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import server.StandInServer;

/** Publishing a post (length checks, picking a circle), post detail with its pictures and hug, comments. */
@RunWith(RobolectricTestRunner.class)
public class PublishTieZiTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuanZiDao.setQuanZiUserId("2001");
        // Only the circle list is emptied. Posts and comments build up across tests, so tests read
        // the last record rather than a fixed index.
        server.records("healthCircle").clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A circle record in the shape the server keeps, with an id and a name.
     */
    static Map<String, Object> circle(String id, String name) {
        Map<String, Object> c = new HashMap<>();
        c.put("healthCircleId", id);
        c.put("healthCircleName", name);
        return c;
    }

    /**
     * Records are appended, so the last one is the newest. It throws on an empty list.
     */
    static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void publishChecksLengthsAndAsksForACircle() {
        PublishTieZiActivity a = Robolectric.buildActivity(PublishTieZiActivity.class).setup().get();
        EditText title = a.findViewById(R.id.editText);
        EditText content = a.findViewById(R.id.edt_content);
        // A one-character title fails the 2~30 check.
        title.setText("头");
        content.setText("今天天气很好，大家多运动");
        a.getRightText().performClick();
        assertEquals("请输入标题（2~30字以内）", ShadowToast.getTextOfLatestToast());
        title.setText("头痛怎么办");
        // Two characters of content fail the 10~5000 check, even with a valid title.
        content.setText("太短");
        a.getRightText().performClick();
        assertEquals("请输入帖子内容，长度为10~5000字 ", ShadowToast.getTextOfLatestToast());

        // With both fields valid and no circle id in the intent, the screen starts the circle
        // picker instead of posting.
        content.setText("今天天气很好，大家多运动");
        a.getRightText().performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(QuanZiSelectActivity.class.getName(), pick.getComponent().getClassName());

        // The circle has to exist before the picker loads its list.
        server.records("healthCircle").add(circle("77", "颈椎病圈"));
        QuanZiSelectActivity select = Robolectric.buildActivity(QuanZiSelectActivity.class, pick).setup().get();
        ListView list = ((com.ixdavex.bybaselib.view.MyPullToRefreshListView) select.findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        int first = list.getHeaderViewsCount();
        assertEquals("颈椎病圈", ((TextView) list.getChildAt(first).findViewById(R.id.tv_title)).getText().toString());
        shadowOf(list).performItemClick(first);
        // Picking a circle asks for confirmation, and confirming finishes the picker with its
        // result set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(select.isFinishing());

        // Feeding the picker's result back makes the publish screen post with circle 77 and
        // finish.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();
        Map<String, Object> post = last(server.records("post"));
        assertEquals("头痛怎么办", post.get("postTitile"));
        assertEquals("77", post.get("healthCircleId"));
        assertTrue(a.isFinishing());
    }

    /**
     * Publishes a post on the publish screen, with that many of the device's pictures picked in
     * the gallery, and returns it as the server keeps it.
     */
    static Map<String, Object> publish(PublishTieZiActivity a, String title, String content, int pictures) {
        ((EditText) a.findViewById(R.id.editText)).setText(title);
        ((EditText) a.findViewById(R.id.edt_content)).setText(content);
        // With pictures, the photo dialog's gallery option starts PhotoSelectActivity, which is
        // built from the intent the application shadow recorded. Grid cells 0 to pictures-1 are
        // clicked once each, then 确定 confirms.
        if (pictures > 0) {
            a.findViewById(R.id.iv_tu).performClick();
            AppSession.clickText(AppSession.dialog(), "从相册中选择");
            PhotoSelectActivity gallery = Robolectric.buildActivity(PhotoSelectActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            GridView grid = Views.find(gallery.getWindow().getDecorView(), GridView.class);
            for (int i = 0; i < pictures; i++) {
                grid.performItemClick(null, i, i);
            }
            AppSession.clickText(gallery.getWindow().getDecorView(), "确定");
        }
        a.getRightText().performClick();
        idle();
        // The publish screen finishing shows the post was accepted. The helper is static and has
        // no server field, so it reads the last post through StandIn.
        assertTrue(a.isFinishing());
        return last(StandIn.ensureStarted().records("post"));
    }

    /** A picture taken on the device, as its camera leaves it in the media store. */
    static void picture(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting into the media store yields a URI, and querying its DATA column gives the file
        // path assigned to the image.
        try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // Creates the parent folders and writes a real 64x48 JPEG, so the gallery and the
            // upload read an actual image.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** The doctor logged in opens 健康圈 on the home screen, and a circle on its square. */
    static QuanziDetailActivity openCircle(String circle) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Opens 健康圈 from the first tab of the main screen, then the named circle on the square by
        // its visible text.
        DoctorAccountSteps.click(DoctorAccountSteps.tab(main, 0), "健康圈");
        HealthCircleMainActivity home = DoctorAccountSteps.next(main, HealthCircleMainActivity.class);
        DoctorAccountSteps.click(home.getWindow().getDecorView(), circle);
        return DoctorAccountSteps.next(home, QuanziDetailActivity.class);
    }

    /** Opens the circle's latest post from its list. */
    static TieZiDetailActivity2 openLatestPost(QuanziDetailActivity circle) {
        RecyclerView posts = circle.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        // The RecyclerView has no child views until it is measured and laid out, so a 480x2000
        // layout is forced before child 0 is clicked.
        posts.measure(0, 0);
        posts.layout(0, 0, 480, 2000);
        posts.getChildAt(0).performClick();
        return DoctorAccountSteps.next(circle, TieZiDetailActivity2.class);
    }

    @Test
    public void postFromTheHomeMenuShowsItsPicturesInTheViewer() throws Exception {
        server.records("healthCircle").add(circle("77", "颈椎病圈"));
        // One device picture, so that publishing with 1 picks it.
        picture("neck.jpg");
        AppSession.login();
        QuanziDetailActivity circle = openCircle("颈椎病圈");
        circle.findViewById(R.id.iv_fabu).performClick();
        publish(DoctorAccountSteps.next(circle, PublishTieZiActivity.class), "颈椎操图解", "每天做十分钟颈椎操，附动作图", 1);
        TieZiDetailActivity2 a = openLatestPost(circle);
        assertEquals("每天做十分钟颈椎操，附动作图", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        ViewGroup images = a.findViewById(R.id.ll_images);
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent viewer = DoctorAccountSteps.started(a, PhotoViewPagerActivity.class);
        // The viewer must get exactly one URL, the one the server recorded for the last upload.
        assertEquals(Collections.singletonList(last(server.records("upload")).get("url")), viewer.getStringArrayListExtra(PhotoViewPagerActivity.IMAGELIST));
    }

    @Test
    public void detailHugsAndTakesCommentAndReply() {
        server.records("healthCircle").add(circle("77", "颈椎病圈"));
        // Passing quanziid skips the circle picker, so publish posts straight into circle 77.
        Map<String, Object> post = publish(Robolectric.buildActivity(PublishTieZiActivity.class, new Intent().putExtra("quanziid", "77")).setup().get(),
                "颈椎操", "每天做十分钟颈椎操，坚持一月", 0);
        // The controller is kept so the test can later drive the lifecycle to save and destroy
        // this screen.
        ActivityController<TieZiDetailActivity2> detail = Robolectric.buildActivity(TieZiDetailActivity2.class,
                new Intent().putExtra("tieziid", String.valueOf(post.get("postId")))).setup();
        TieZiDetailActivity2 a = detail.get();
        idle();
        assertEquals("每天做十分钟颈椎操，坚持一月", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("颈椎病圈", ((TextView) a.findViewById(R.id.tv_quanzi_name)).getText().toString());

        a.findViewById(R.id.ll_yongbao).performClick();
        idle();
        // One hug makes the count read 1人拥抱.
        assertEquals("1人拥抱", ((TextView) a.findViewById(R.id.tv_zan)).getText().toString());

        a.findViewById(R.id.ll_bottom).performClick();
        Intent commentIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        TieZiPingLunPostActivity comment = Robolectric.buildActivity(TieZiPingLunPostActivity.class, commentIntent).setup().get();
        comment.findViewById(R.id.tv_send).performClick();
        // An empty send is refused with a toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.edt_content)).setText("学到了");
        comment.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals("学到了", last(server.records("postComment")).get("commentContent"));
        assertTrue(comment.isFinishing());
        // A result of OK with null data makes the detail reload, so the count reads 回帖（1）.
        shadowOf(a).receiveResult(commentIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals("回帖（1）", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());

        ListView comments = a.findViewById(R.id.lv_list);
        shadowOf(comments).populateItems();
        comments.getChildAt(comments.getHeaderViewsCount()).performClick();
        Intent replyIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Clicking a comment row opens the same post screen for a reply, with type 2.
        assertEquals(2, replyIntent.getIntExtra("type", 0));
        TieZiPingLunPostActivity reply = Robolectric.buildActivity(TieZiPingLunPostActivity.class, replyIntent).setup().get();
        ((EditText) reply.findViewById(R.id.edt_content)).setText("谢谢");
        reply.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals("谢谢", last(server.records("postCommentReply")).get("postCommentReplyContent"));

        // turned while a second comment is written: it comes back before the post has reloaded
        a.findViewById(R.id.ll_bottom).performClick();
        TieZiPingLunPostActivity second = Robolectric.buildActivity(TieZiPingLunPostActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) second.findViewById(R.id.edt_content)).setText("已收藏");
        second.findViewById(R.id.tv_send).performClick();
        idle();
        Bundle saved = new Bundle();
        // The detail is paused, saved and destroyed, then a new instance is created from the same
        // intent and the saved bundle.
        detail.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<TieZiDetailActivity2> turned = Robolectric.buildActivity(TieZiDetailActivity2.class, a.getIntent())
                .create(saved).start().restoreInstanceState(saved).postCreate(saved);
        // The second comment's result is delivered with request code 1000 after restore but before
        // resume, and the count must reach 回帖（2） once the screen is resumed and idle.
        shadowOf(turned.get()).callOnActivityResult(1000, Activity.RESULT_OK, null);
        turned.resume().visible();
        idle();
        assertEquals("回帖（2）", ((TextView) turned.get().findViewById(R.id.tv_comment_num)).getText().toString());
    }
}

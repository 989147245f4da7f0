package com.ixdavex.healthcirclelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.ui.activity.PublishTieZiActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanZiSelectActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiPingLunPostActivity;
import com.lorvito.doctor.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** H6 publish a post (length checks, picking a circle), H7 post detail with hug, H8 comment. */
@RunWith(RobolectricTestRunner.class)
public class PublishTieZiTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuanZiDao.setQuanZiUserId("2001");
        server.records("healthCircle").clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> circle(String id, String name) {
        Map<String, Object> c = new HashMap<>();
        c.put("healthCircleId", id);
        c.put("healthCircleName", name);
        return c;
    }

    static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void publishChecksLengthsAndAsksForACircle() {
        PublishTieZiActivity a = Robolectric.buildActivity(PublishTieZiActivity.class).setup().get();
        EditText title = a.findViewById(R.id.editText);
        EditText content = a.findViewById(R.id.edt_content);
        title.setText("头");
        content.setText("今天天气很好，大家多运动");
        a.getRightText().performClick();
        assertEquals("请输入标题（2~30字以内）", ShadowToast.getTextOfLatestToast());
        title.setText("头痛怎么办");
        content.setText("太短");
        a.getRightText().performClick();
        assertEquals("请输入帖子内容，长度为10~5000字 ", ShadowToast.getTextOfLatestToast());

        content.setText("今天天气很好，大家多运动");
        a.getRightText().performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(QuanZiSelectActivity.class.getName(), pick.getComponent().getClassName());

        server.records("healthCircle").add(circle("77", "颈椎病圈"));
        QuanZiSelectActivity select = Robolectric.buildActivity(QuanZiSelectActivity.class, pick).setup().get();
        ListView list = ((com.ixdavex.bybaselib.view.MyPullToRefreshListView) select.findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).populateItems();
        int first = list.getHeaderViewsCount();
        assertEquals("颈椎病圈", ((TextView) list.getChildAt(first).findViewById(R.id.tv_title)).getText().toString());
        shadowOf(list).performItemClick(first);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(select.isFinishing());

        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();
        Map<String, Object> post = last(server.records("post"));
        assertEquals("头痛怎么办", post.get("postTitile"));
        assertEquals("77", post.get("healthCircleId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailHugsAndTakesCommentAndReply() {
        server.records("healthCircle").add(circle("77", "颈椎病圈"));
        Map<String, Object> post = new HashMap<>();
        post.put("healthCircleId", "77");
        post.put("postId", "9001");
        post.put("accountId", "2001");
        post.put("postTitile", "颈椎操");
        post.put("postContent", "每天做十分钟颈椎操");
        server.records("post").add(post);
        TieZiDetailActivity2 a = Robolectric.buildActivity(TieZiDetailActivity2.class,
                new Intent().putExtra("tieziid", "9001")).setup().get();
        idle();
        assertEquals("每天做十分钟颈椎操", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("颈椎病圈", ((TextView) a.findViewById(R.id.tv_quanzi_name)).getText().toString());

        a.findViewById(R.id.ll_yongbao).performClick();
        idle();
        assertEquals("1人拥抱", ((TextView) a.findViewById(R.id.tv_zan)).getText().toString());

        a.findViewById(R.id.ll_bottom).performClick();
        Intent commentIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        TieZiPingLunPostActivity comment = Robolectric.buildActivity(TieZiPingLunPostActivity.class, commentIntent).setup().get();
        comment.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.edt_content)).setText("学到了");
        comment.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals("学到了", last(server.records("postComment")).get("commentContent"));
        assertTrue(comment.isFinishing());
        shadowOf(a).receiveResult(commentIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals("回帖（1）", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());

        ListView comments = a.findViewById(R.id.lv_list);
        shadowOf(comments).populateItems();
        comments.getChildAt(comments.getHeaderViewsCount()).performClick();
        Intent replyIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(2, replyIntent.getIntExtra("type", 0));
        TieZiPingLunPostActivity reply = Robolectric.buildActivity(TieZiPingLunPostActivity.class, replyIntent).setup().get();
        ((EditText) reply.findViewById(R.id.edt_content)).setText("谢谢");
        reply.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals("谢谢", last(server.records("postCommentReply")).get("postCommentReplyContent"));
    }
}

/*
 * Checks two chat-row widgets by building each against a plain activity and an empty ArrayAdapter,
 * calling setUpView, and reading child views back by resource id. Each row is set up twice on the
 * same message object. The voice-call row shows that setUpView re-reads status on every call. The
 * card row takes title and content from a JSON content string on the first pass, and from the
 * message's own title and content fields on the second pass, where content is plain text.
 */
package com.ixdavex.bybaselib.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.widget.chatrow.ChatRowVoiceCall;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** B-EASE: the card row shows the card in the message, the video-call row its text and send status. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowTest {

    @Test
    public void sentVoiceCallRowShowsTextAndSendStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessage message = ChatMessage.createTxtSendMessage("视频通话 03:12", "pat-1");
        // With status 3 the row must show progress_bar and hide msg_status. The second pass with
        // status 4 expects the opposite, so both branches are covered on one row.
        message.status = 3;
        // The ArrayAdapter is empty and uses resource 0; the test never reads from it.
        ChatRowVoiceCall row = new ChatRowVoiceCall(activity, message, 0, new ArrayAdapter<ChatMessage>(activity, 0));
        row.setUpView(message, 0, null);

        assertEquals("视频通话 03:12", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());

        message.status = 4;
        // setUpView runs again on the same row instance, so the asserted visibilities must follow
        // the new status rather than what the first call set.
        row.setUpView(message, 0, null);
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
    }

    /**
     * Reads the text of the TextView with the given id; it throws ClassCastException if that id is
     * another view type and NullPointerException if no such view exists.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cardRowShowsTheCardOrFallsBackToTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessage message = new ChatMessage();
        // Card JSON with title and content keys and a null otherpic; the row is expected to show
        // the two strings from the JSON, not the raw content.
        message.content = "{\"title\":\"减重方案\",\"content\":\"第一周：控制主食\",\"otherpic\":null}";
        EaseChatRowCard row = new EaseChatRowCard(activity, message, 0, new ArrayAdapter<ChatMessage>(activity, 0));
        row.setUpView(message, 0, null);
        assertEquals("减重方案", text(row, R.id.tv_card_title));
        assertEquals("第一周：控制主食", text(row, R.id.tv_card_content));

        // The second pass sets title on the message and makes content plain text; the same row
        // must now show these fields directly.
        message.title = "随访提醒";
        message.content = "请按时复诊";
        row.setUpView(message, 0, null);
        assertEquals("随访提醒", text(row, R.id.tv_card_title));
        assertEquals("请按时复诊", text(row, R.id.tv_card_content));
    }
}

package com.ixdavex.bybaselib.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.widget.chatrow.ChatRowVoiceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** B-EASE: the video-call row shows its text and, for a sent message, its send status. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowTest {

    @Test
    public void sentVoiceCallRowShowsTextAndSendStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessage message = ChatMessage.createTxtSendMessage("视频通话 03:12", "pat-1");
        message.status = 3;
        ChatRowVoiceCall row = new ChatRowVoiceCall(activity, message, 0, new ArrayAdapter<ChatMessage>(activity, 0));
        row.setUpView(message, 0, null);

        assertEquals("视频通话 03:12", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());

        message.status = 4;
        row.setUpView(message, 0, null);
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
    }
}

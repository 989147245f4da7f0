/*
 * Renders a voice-call record in a chat list. It picks the received or sent layout by message
 * direction and shows the message text with emoticon spans. For sent messages it maps the numeric
 * status to progress-bar and status-marker visibility. contentView is assigned only in
 * onFindViewById, so that hook must run before onSetUpView.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class ChatRowVoiceCall extends EaseChatRow{

    private TextView contentView;
    
    public ChatRowVoiceCall(Context context, ChatMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Direction decides the layout once, at inflation; any direction other than RECEIVE gets
        // the sent layout.
        inflater.inflate(message.direct() == ChatMessage.Direct.RECEIVE ? R.layout.ease_row_received_voice_call : R.layout.ease_row_sent_voice_call, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    
    @Override
    public void onSetUpView() {
        String  txtBody = message.content;
        Log.d("TAG","==txtBody==="+txtBody);
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody);
        contentView.setText(span, TextView.BufferType.SPANNABLE);
        handleTextMessage();
    }

    protected void handleTextMessage() {
        // Received rows keep the layout's own indicator visibility, and status values outside 1 to
        // 4 fall through the switch without changing either view.
        if (message.direct() == ChatMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status) {
		case 1:
			// 成功
			progressBar.setVisibility(View.GONE);
			statusView.setVisibility(View.GONE);
			break;
		case 2:
			// 已发未读，对方离线时
			progressBar.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 发送中
			progressBar.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
			break;
		case 4:
			// 未发送
			progressBar.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			break;
		}
            
        }
    }


    @Override
    protected void onUpdateView() {
        // This refreshes the whole adapter, not just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    	
        
    }

}

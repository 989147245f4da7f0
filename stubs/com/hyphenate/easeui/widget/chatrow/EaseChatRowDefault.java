// Stand-in for the app's EaseUI fork: the row of a text, picture or voice message.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowDefault extends EaseChatRow {

    private TextView textView;
    private ImageView imageView;

    public EaseChatRowDefault(Context context, ChatMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == ChatMessage.Direct.RECEIVE ? R.layout.ease_row_received : R.layout.ease_row_sent, this);
    }

    @Override
    protected void onFindViewById() {
        FrameLayout bubble = (FrameLayout) bubbleLayout;
        if (message.type == 2) {
            int max = (int) (150 * getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setMaxWidth(max);
            imageView.setMaxHeight(max);
            bubble.addView(imageView);
        } else {
            textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#323232"));
            bubble.addView(textView);
        }
    }

    @Override
    protected void onSetUpView() {
        if (message.type == 2) {
            Glide.with(context).load(message.content).placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.ease_default_image).into(imageView);
        } else if (message.type == 3) {
            boolean playing = EaseChatRowVoicePlayClickListener.isPlaying(message);
            boolean unplayed = message.direct() == ChatMessage.Direct.RECEIVE && message.flag == 0;
            textView.setText((playing ? "正在播放 " : "语音 ") + message.length + "\"" + (unplayed ? "  ●" : ""));
        } else {
            textView.setText(EaseSmileUtils.getSmiledText(context, message.content), TextView.BufferType.SPANNABLE);
        }
        showSendStatus();
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        if (message.type == 3) new EaseChatRowVoicePlayClickListener(message, adapter).onClick(bubbleLayout);
    }
}

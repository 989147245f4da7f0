// Stand-in for the app's EaseUI fork: the base of a chat message row (time, avatar, bubble, send status), bound by the message list.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.ChatMessage;

public abstract class EaseChatRow extends LinearLayout {

    /** What the chat screen does when a row's parts are tapped. */
    public interface MessageListItemClickListener {
        /** Returns true when it handled the tap, so the row's own action is skipped. */
        boolean onBubbleClick(ChatMessage message);

        void onBubbleLongClick(ChatMessage message);

        void onResendClick(ChatMessage message);

        void onUserAvatarClick(String userId);

        void onUserAvatarLongClick(String userId);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final BaseAdapter adapter;
    protected ChatMessage message;
    protected int position;
    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, ChatMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflatView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        onFindViewById();
    }

    /** Shows the message in this row; the message list calls it for every row it shows. */
    public void setUpView(ChatMessage message, int position, MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        if (timeStampView != null) {
            Object previous = position > 0 ? adapter.getItem(position - 1) : null;
            boolean show = !(previous instanceof ChatMessage)
                    || Math.abs(message.time - ((ChatMessage) previous).time) > 5 * DateUtils.MINUTE_IN_MILLIS;
            timeStampView.setText(DateUtils.formatDateTime(context, message.time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE));
            timeStampView.setVisibility(show ? VISIBLE : GONE);
        }
        final String userId = message.direct() == ChatMessage.Direct.SEND ? message.userId : message.friendId;
        if (userAvatarView != null) {
            Glide.with(context).load(message.head_portrait).placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar).into(userAvatarView);
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onUserAvatarClick(userId);
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onUserAvatarLongClick(userId);
                return true;
            });
        }
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(this.message)) onBubbleClick();
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onBubbleLongClick(this.message);
                return true;
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onResendClick(this.message);
            });
        }
        onSetUpView();
    }

    /** Redraws the row once the app's server has the message it sent. */
    protected void setMessageSendCallback() {
        message.messageStatusCallBack = () -> post(this::onUpdateView);
    }

    /** For a sent message: a spinner while sending, the failure mark (tap to send again) when it failed. */
    protected void showSendStatus() {
        if (message.direct() != ChatMessage.Direct.SEND || progressBar == null || statusView == null) return;
        setMessageSendCallback();
        progressBar.setVisibility(message.status == 3 || message.status == 4 ? VISIBLE : GONE);
        statusView.setVisibility(message.status == 2 ? VISIBLE : GONE);
    }

    /** Inflates this row's layout into the row. */
    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    /** Fills the row's own views from the message. */
    protected abstract void onSetUpView();

    protected abstract void onUpdateView();

    /** The row's own action on a tap of its bubble. */
    protected abstract void onBubbleClick();
}

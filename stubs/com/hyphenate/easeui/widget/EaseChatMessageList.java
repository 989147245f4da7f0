// Stand-in for the app's EaseUI fork: the chat's message list, one row per message; pulling it down asks for older messages.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCard;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowDefault;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends PullToRefreshListView {

    /** Text, picture, voice and card rows, each sent or received. */
    private static final int DEFAULT_TYPES = 8;

    private List<ChatMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private EaseCustomChatRowProvider provider;
    private EaseChatRow.MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setDivider(null);
    }

    public void init(EaseCustomChatRowProvider provider, EaseChatRow.MessageListItemClickListener listener) {
        this.provider = provider;
        this.itemClickListener = listener;
        getRefreshableView().setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void refresh(List<ChatMessage> list) {
        messages = list;
        refresh();
    }

    /** Shows the list and scrolls to its newest message. */
    public void refreshSelectLast(List<ChatMessage> list) {
        refresh(list);
        getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
    }

    /** Shows the list with the message at this position at the top. */
    public void refreshSeekTo(int position) {
        refresh();
        getRefreshableView().setSelection(position + getRefreshableView().getHeaderViewsCount());
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return DEFAULT_TYPES + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            ChatMessage message = getItem(position);
            int custom = provider == null ? 0 : provider.getCustomChatRowType(message);
            if (custom > 0) return DEFAULT_TYPES + custom - 1;
            int kind = message.type >= 1 && message.type <= 3 ? message.type - 1 : 3;
            return kind * 2 + (message.direct() == ChatMessage.Direct.SEND ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage message = getItem(position);
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null && provider != null && provider.getCustomChatRowType(message) > 0) {
                row = provider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                row = message.type < 1 || message.type > 3 ? new EaseChatRowCard(getContext(), message, position, this)
                        : new EaseChatRowDefault(getContext(), message, position, this);
            }
            row.setUpView(message, position, itemClickListener);
            return row;
        }
    }
}

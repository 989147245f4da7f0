// Stand-in for the app's EaseUI fork: lets a chat screen supply its own rows for some messages.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.easeui.model.ChatMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    /** 0 for a message the default rows show, else 1 to getCustomChatRowTypeCount(). */
    int getCustomChatRowType(ChatMessage message);

    /** null lets the default row show the message. */
    EaseChatRow getCustomChatRow(ChatMessage message, int position, BaseAdapter adapter);
}

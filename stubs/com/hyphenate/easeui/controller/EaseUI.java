// Stand-in for the app's EaseUI fork: holds the chat user (the doctor's id) that the chat screens send as.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private String currentUserName;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Nothing to start: chat messages travel through the app's own server, not an IM connection. */
    public void init(Context context) {
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public String getCurrentUsernName() {
        return currentUserName;
    }

    /** The app's own extra emoji group; the app defines none. */
    public EaseEmojiconGroupEntity getEaseEmo() {
        return null;
    }
}

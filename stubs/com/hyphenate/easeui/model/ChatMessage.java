// Stand-in for the app's EaseUI fork: one chat message as the app's server sends and stores it.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.controller.EaseUI;

import listeners.EMCallBack;

public class ChatMessage {

    public enum Direct {SEND, RECEIVE}

    public String msgId;
    /** 1 text, 2 image, 3 voice, others are cards whose content is OtherMessageInfo JSON. */
    public int type;
    /** 1 sent, 2 failed, 3 sending, 4 sending again. */
    public int status;
    /** For voice: 0 not yet played. */
    public int flag;
    public String content;
    public String title;
    public String picUrl;
    public String userId;
    public String friendId;
    public String head_portrait;
    public String user_nick;
    /** Voice length in seconds. */
    public int length;
    public long time;
    public Direct direct = Direct.RECEIVE;
    /** Set by the message's row, so it redraws once the app's server has the message. */
    public transient EMCallBack messageStatusCallBack;

    /** A message from the current user, of the given type, about to be sent. */
    public static ChatMessage createSendMessage(int type) {
        ChatMessage message = new ChatMessage();
        message.type = type;
        message.direct = Direct.SEND;
        message.status = 3;
        message.flag = 1;
        message.userId = EaseUI.getInstance().getCurrentUsernName();
        message.time = System.currentTimeMillis();
        message.msgId = message.userId + message.time;
        return message;
    }

    public static ChatMessage createTxtSendMessage(String content, String friendId) {
        ChatMessage message = createSendMessage(1);
        message.content = content;
        message.friendId = friendId;
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public int getType() {
        return type;
    }

    public int getChatType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

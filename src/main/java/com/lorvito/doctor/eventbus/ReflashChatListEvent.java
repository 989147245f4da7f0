/*
 * Event holding one string message, fixed at construction and read via getMsg.
 */
package com.lorvito.doctor.eventbus;

public class ReflashChatListEvent {

    private String mMsg;

    public ReflashChatListEvent(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}

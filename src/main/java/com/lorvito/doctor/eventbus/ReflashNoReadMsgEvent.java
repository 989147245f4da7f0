/*
 * Event carrying one string message, set only in the constructor and returned by getMsg.
 */
package com.lorvito.doctor.eventbus;

public class ReflashNoReadMsgEvent {

    private String mMsg;

    public ReflashNoReadMsgEvent(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}

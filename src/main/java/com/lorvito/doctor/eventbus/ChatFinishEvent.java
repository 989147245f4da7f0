/*
 * Event carrying one string message set at construction, with no setter.
 */
package com.lorvito.doctor.eventbus;

public class ChatFinishEvent {

    private String mMsg;

    public ChatFinishEvent(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}

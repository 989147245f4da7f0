/*
 * Event wrapping one HuanXininfo object, set only at construction and returned by getMsg.
 */
package com.lorvito.doctor.eventbus;

import com.lorvito.doctor.bean.HuanXininfo;

public class ChatEvent {

    private HuanXininfo mMsg;

    public ChatEvent(HuanXininfo mMsg) {
        this.mMsg = mMsg;
    }

    public HuanXininfo getMsg() {
        return mMsg;
    }
}

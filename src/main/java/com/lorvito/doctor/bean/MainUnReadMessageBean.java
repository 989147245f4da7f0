/*
 * Holds two unread-message counts as package-private ints. Code in the same package can read them
 * directly as well as through the accessors, and both are 0 until set.
 */
package com.lorvito.doctor.bean;

public class MainUnReadMessageBean {
    int unReadHuanxinCount;//未读环信消息

    public int getUnReadHuanxinCount() {
        return unReadHuanxinCount;
    }

    public void setUnReadHuanxinCount(int unReadHuanxinCount) {
        this.unReadHuanxinCount = unReadHuanxinCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    int unReadMsgCount;//未读系统消息
}

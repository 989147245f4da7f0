/*
 * Event holding a single int code, stored at construction with no setter and exposed through
 * getType.
 */
package com.lorvito.doctor.eventbus;

public class ReflashMainActivityMsgTagEvent {
    private int itype;

    public ReflashMainActivityMsgTagEvent(int itype) {
        this.itype = itype;
    }

    public int getType() {
        return itype;
    }
}

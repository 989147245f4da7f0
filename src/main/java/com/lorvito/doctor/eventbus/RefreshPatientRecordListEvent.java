/*
 * Event with a private message; the screens here post it with "jianyan" or "xufang".
 */
package com.lorvito.doctor.eventbus;

public class RefreshPatientRecordListEvent {
    private String msg;

    public RefreshPatientRecordListEvent(String msg) {
        this.msg = msg;
    }
}

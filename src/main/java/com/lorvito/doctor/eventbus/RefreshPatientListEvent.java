/*
 * Event carrying a message string, set at construction and readable through getMsg.
 */
package com.lorvito.doctor.eventbus;

public class RefreshPatientListEvent {
    private String msg;

    public RefreshPatientListEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Event built with one message string that no method of this class exposes.
 */
package com.lorvito.doctor.eventbus;

public class RefreshMyFansEvent {
    private String msg;

    public RefreshMyFansEvent(String msg) {
        this.msg = msg;
    }
}

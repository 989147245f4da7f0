/*
 * Event built with one message string that no method of this class exposes.
 */
package com.lorvito.doctor.eventbus;

public class RefreshMoneyEvent {
    private String msg;

    public RefreshMoneyEvent(String msg) {
        this.msg = msg;
    }
}

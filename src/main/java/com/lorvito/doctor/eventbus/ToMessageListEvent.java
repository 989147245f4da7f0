/*
 * Event built with one message string that this class never exposes.
 */
package com.lorvito.doctor.eventbus;

public class ToMessageListEvent {
    private String msg;

    public ToMessageListEvent(String msg) {
        this.msg = msg;
    }
}

/*
 * Event built with one message string that this class never exposes.
 */
package com.lorvito.doctor.eventbus;

public class ZhiYeDiDianEvent {
    private String msg;

    public ZhiYeDiDianEvent(String msg) {
        this.msg = msg;
    }
}

/*
 * Event holding one int type code, fixed at construction and read with getType.
 */
package com.lorvito.doctor.eventbus;

public class RefreshPersionInfoEvent {

    int type;

    public RefreshPersionInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

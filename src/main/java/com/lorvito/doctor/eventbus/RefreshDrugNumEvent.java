/*
 * Event built with one boolean flag that no method of this class exposes.
 */
package com.lorvito.doctor.eventbus;

public class RefreshDrugNumEvent {
    private boolean ifFresh;

    public RefreshDrugNumEvent(boolean ifFresh) {
        this.ifFresh = ifFresh;
    }
}

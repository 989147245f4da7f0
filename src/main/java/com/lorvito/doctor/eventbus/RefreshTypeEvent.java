/*
 * Event carrying one EventRefreshTypeEmum value, set at construction and replaceable through
 * setEventRefreshTypeEmum; receivers read it with getEventRefreshTypeEmum.
 */
package com.lorvito.doctor.eventbus;

import com.lorvito.doctor.myemum.EventRefreshTypeEmum;

public class RefreshTypeEvent {

    /**
     * Nothing here checks for null, so it holds whatever the constructor or setter received.
     */
    private EventRefreshTypeEmum eventRefreshTypeEmum;

    public RefreshTypeEvent(EventRefreshTypeEmum eventRefreshTypeEmum) {
        this.eventRefreshTypeEmum = eventRefreshTypeEmum;
    }

    public EventRefreshTypeEmum getEventRefreshTypeEmum() {
        return eventRefreshTypeEmum;
    }

    public void setEventRefreshTypeEmum(EventRefreshTypeEmum eventRefreshTypeEmum) {
        this.eventRefreshTypeEmum = eventRefreshTypeEmum;
    }
}

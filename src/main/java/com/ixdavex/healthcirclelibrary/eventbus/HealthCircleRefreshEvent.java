/*
 * Event object carrying a HealthCircleRefreshEmum that names what to refresh, plus an optional
 * Intent with extra data; both stay mutable through setters.
 */
package com.ixdavex.healthcirclelibrary.eventbus;

import android.content.Intent;

public class HealthCircleRefreshEvent {
    /**
     * Set by both constructors, so it is null only if null is passed in or set later.
     */
    private HealthCircleRefreshEmum eventRefreshTypeEmum;

    public HealthCircleRefreshEmum getEventRefreshTypeEmum() {
        return eventRefreshTypeEmum;
    }

    public void setEventRefreshTypeEmum(HealthCircleRefreshEmum eventRefreshTypeEmum) {
        this.eventRefreshTypeEmum = eventRefreshTypeEmum;
    }


    /**
     * Stays null when the one-argument constructor is used, so getIntentData() can return null.
     */
    private Intent intentData;

    public HealthCircleRefreshEvent(HealthCircleRefreshEmum eventRefreshTypeEmum) {
        this.eventRefreshTypeEmum = eventRefreshTypeEmum;
    }

    public HealthCircleRefreshEvent(HealthCircleRefreshEmum eventRefreshTypeEmum, Intent intentData) {
        this.eventRefreshTypeEmum = eventRefreshTypeEmum;
        this.intentData = intentData;
    }

    public Intent getIntentData() {
        return intentData;
    }

    public void setIntentData(Intent intentData) {
        this.intentData = intentData;
    }
}

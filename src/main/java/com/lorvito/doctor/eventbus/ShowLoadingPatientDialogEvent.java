/*
 * Event carrying one show flag; isShow returns the value given to the constructor.
 */
package com.lorvito.doctor.eventbus;

public class ShowLoadingPatientDialogEvent {
    private boolean show;

    public ShowLoadingPatientDialogEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}

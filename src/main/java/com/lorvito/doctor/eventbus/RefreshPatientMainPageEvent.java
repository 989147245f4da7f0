/*
 * Event carrying one patient id, set at construction and read back through getPatient_id.
 */
package com.lorvito.doctor.eventbus;

public class RefreshPatientMainPageEvent {
    private String patient_id;

    public RefreshPatientMainPageEvent(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_id() {
        return patient_id;
    }
}

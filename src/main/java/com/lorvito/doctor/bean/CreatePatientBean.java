/*
 * Read-only holder of a single patient id string; nothing in this class assigns it.
 */
package com.lorvito.doctor.bean;

public class CreatePatientBean {
    private String patientId;

    public String getPatientId() {
        return patientId;
    }
}

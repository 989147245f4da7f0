/*
 * Read-only holder of a single prescription id string; nothing in this class assigns it.
 */
package com.lorvito.doctor.bean;

public class AddTestingResultBean {
    private String prescriptionId;

    public String getPrescriptionId() {
        return prescriptionId;
    }
}

/*
 * Read-only wrapper around a single doctor_id string.
 */
package com.lorvito.doctor.bean;

public class SyncDocRelsBean {
    private String doctor_id;

    public String getDoctor_id() {
        return doctor_id;
    }
}

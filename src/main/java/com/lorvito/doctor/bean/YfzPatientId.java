/*
 * Holds one yfzPatientId string behind a plain getter and setter; it is not Serializable.
 */
package com.lorvito.doctor.bean;

public class YfzPatientId {
    String yfzPatientId;

    public String getYfzPatientId() {
        return yfzPatientId;
    }

    public void setYfzPatientId(String yfzPatientId) {
        this.yfzPatientId = yfzPatientId;
    }
}

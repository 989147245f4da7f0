/*
 * Serializable holder for a single doctor id string, set and read through one setter and one
 * getter.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TransferDoctorId implements Serializable {
    String doctorId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}

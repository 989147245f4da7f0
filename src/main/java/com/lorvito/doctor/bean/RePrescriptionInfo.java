/*
 * Pairs a prescription's content with a recent prescription in one Serializable holder; both
 * fields are null until set, and serializing an instance also requires the objects stored in them
 * to be serializable.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class RePrescriptionInfo implements Serializable{
    /**
     * 处方内容
     */
    private PrescriptionInfo prescription;
    /**
     * 最近处方
     */
    private Cprescription cprescription;

    public PrescriptionInfo getPrescription() {
        return prescription;
    }

    public void setPrescription(PrescriptionInfo prescription) {
        this.prescription = prescription;
    }

    public Cprescription getCprescription() {
        return cprescription;
    }

    public void setCprescription(Cprescription cprescription) {
        this.cprescription = cprescription;
    }
}

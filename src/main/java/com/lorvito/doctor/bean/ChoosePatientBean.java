/*
 * Serializable, mutable patient choice holding two ids, a name, a head string and an integer type.
 * The head and type fields have setters but no getters, so values written to them cannot be read
 * back through this class.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class ChoosePatientBean implements Serializable {
    private String patient_baiyyyid;
    private String patient_id;
    private String name;
    private String head;
    /**
     * Primitive int, so an unset type reads as 0.
     */
    private int type;

    public String getPatient_baiyyyid() {
        return patient_baiyyyid;
    }

    public void setPatient_baiyyyid(String patient_baiyyyid) {
        this.patient_baiyyyid = patient_baiyyyid;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setType(int type) {
        this.type = type;
    }
}

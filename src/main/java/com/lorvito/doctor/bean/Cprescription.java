/*
 * Holds one prescription record as nine independent strings: description, status, read marker,
 * effective date, an intent_drugstore value and a drugstore's name, address and phone. The class
 * only stores and returns them, with no checks or defaults.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two instances with the same prescription_id are different
 * objects to a HashSet or HashMap, and matching must compare prescription_id directly.
 */
public class Cprescription implements Serializable {
    private String description;
    private String drugstore_address;
    /**
     * is_read is a String rather than a boolean, so whatever text the setter receives is kept as
     * is and callers must compare against the exact value.
     */
    private String is_read;
    private String intent_drugstore;
    private String drugstore_telphone;//药店电话
    /**
     * Nothing here parses this date, so deciding whether a prescription has expired is left to
     * whoever reads it.
     */
    private String effective_date;// 处方有效日期
    private String drugstore_name;// 药店名称
    private String prescription_id;// 处方ID
    private String status;// 处方状态

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDrugstore_address() {
        return drugstore_address;
    }

    public void setDrugstore_address(String drugstore_address) {
        this.drugstore_address = drugstore_address;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getIntent_drugstore() {
        return intent_drugstore;
    }

    public void setIntent_drugstore(String intent_drugstore) {
        this.intent_drugstore = intent_drugstore;
    }

    public String getDrugstore_telphone() {
        return drugstore_telphone;
    }

    public void setDrugstore_telphone(String drugstore_telphone) {
        this.drugstore_telphone = drugstore_telphone;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public void setDrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

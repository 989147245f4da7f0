/*
 * Read-only record of a bill id, patient name, diagnosis, create date, total price, status and
 * payStatus, all strings; WatsonDetailBean extends it.
 */
package com.lorvito.doctor.bean;

public class WatsonRecordBean {
    private String billId;
    private String patientName;
    private String diagnosis;
    private String createDate;
    /**
     * totalPrice is a String, so numeric use needs parsing.
     */
    private String totalPrice;
    /**
     * status and payStatus are held separately, so a record carries two states that callers read
     * independently.
     */
    private String status;
    private String payStatus;

    public String getBillId() {
        return billId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getPayStatus() {
        return payStatus;
    }
}

/*
 * Holds one video appointment as list-level data: appointment and patient ids, the scheduled date
 * with a begin and end slot, the fee, and the patient's name, sex, birthday and head picture. All
 * eleven fields are strings that the setters store and the getters return unchanged. No date, time
 * or fee is parsed, compared or formatted here.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

/**
 * Serializable with only String fields, so Java serialization can write an instance as it stands.
 */
public class VideoRecordBean implements Serializable {
    private String headPic;
    private String appointmentId;
    /**
     * The schedule day and the two slot bounds are separate strings; nothing here checks that the
     * begin slot comes before the end slot or that both fall on scheduleDateS.
     */
    private String scheduleDateS;
    private String slotBeginDate;
    private String slotEndDate;
    /**
     * Fee kept as text; summing or comparing fees needs a conversion by the caller.
     */
    private String diagnoseFee;
    private String patientId;
    private String patientSex;//申请人性别
    private String birthdayS;
    private String patientName;
    /**
     * Set independently of scheduleDateS; the two dates are never compared or synchronised here.
     */
    private String appointDate;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getScheduleDateS() {
        return scheduleDateS;
    }

    public void setScheduleDateS(String scheduleDateS) {
        this.scheduleDateS = scheduleDateS;
    }

    public String getSlotBeginDate() {
        return slotBeginDate;
    }

    public void setSlotBeginDate(String slotBeginDate) {
        this.slotBeginDate = slotBeginDate;
    }

    public String getSlotEndDate() {
        return slotEndDate;
    }

    public void setSlotEndDate(String slotEndDate) {
        this.slotEndDate = slotEndDate;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getBirthdayS() {
        return birthdayS;
    }

    public void setBirthdayS(String birthdayS) {
        this.birthdayS = birthdayS;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }
}

/*
 * Holds a set of service settings as strings: flags for consultation, repeat prescriptions,
 * in-chat charging, notices and verification, a visibility range and two fees. Every flag and fee
 * is a String rather than a boolean or number. The encoding of on and off and the fee format are
 * therefore decided wherever these values are produced and read. The getters and setters only
 * store and return them unchanged.
 */
package com.lorvito.doctor.bean;

/**
 * Not Serializable, so an instance cannot be put where java.io.Serializable is required.
 */
public class UserSettingBean {

    //	是否开启图文咨询
    private String isCommunicate;
    //	是否开启开药复诊
    private String isRePresciption;
//	是否开启会话框内收费
    private String isInChatFrame;

    /**
     * Plain id string; nothing here ties it to any other bean's doctor id.
     */
    private String doctorId;
    private String isVertificate;
    /**
     * Kept as raw text; no set of allowed values is enforced here.
     */
    private String visiableRange;
    private String isReceiveNotice;
    /**
     * isChatCharge and chargeFee form a pair, as do isPrescriptionCharge and
     * prescriptionChargeFee. Each value is set on its own, so a fee can be present while its flag
     * is off, and the reverse.
     */
    private String isChatCharge;
    private String chargeFee;
    private String isPrescriptionCharge;
    private String prescriptionChargeFee;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getIsVertificate() {
        return isVertificate;
    }

    public void setIsVertificate(String isVertificate) {
        this.isVertificate = isVertificate;
    }

    public String getVisiableRange() {
        return visiableRange;
    }

    public void setVisiableRange(String visiableRange) {
        this.visiableRange = visiableRange;
    }

    public String getIsReceiveNotice() {
        return isReceiveNotice;
    }

    public void setIsReceiveNotice(String isReceiveNotice) {
        this.isReceiveNotice = isReceiveNotice;
    }

    public String getIsChatCharge() {
        return isChatCharge;
    }

    public void setIsChatCharge(String isChatCharge) {
        this.isChatCharge = isChatCharge;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }

    public String getIsPrescriptionCharge() {
        return isPrescriptionCharge;
    }

    public void setIsPrescriptionCharge(String isPrescriptionCharge) {
        this.isPrescriptionCharge = isPrescriptionCharge;
    }

    public String getPrescriptionChargeFee() {
        return prescriptionChargeFee;
    }

    public void setPrescriptionChargeFee(String prescriptionChargeFee) {
        this.prescriptionChargeFee = prescriptionChargeFee;
    }

    public String getIsCommunicate() {
        return isCommunicate;
    }

    public void setIsCommunicate(String isCommunicate) {
        this.isCommunicate = isCommunicate;
    }

    public String getIsRePresciption() {
        return isRePresciption;
    }

    public void setIsRePresciption(String isRePresciption) {
        this.isRePresciption = isRePresciption;
    }

    public String getIsInChatFrame() {
        return isInChatFrame;
    }

    public void setIsInChatFrame(String isInChatFrame) {
        this.isInChatFrame = isInChatFrame;
    }
}

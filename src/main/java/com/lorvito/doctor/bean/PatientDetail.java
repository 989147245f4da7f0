/*
 * Stores a patient's identity, contact, card, allergy, grouping and per-category record counts as
 * Strings, behind getters and setters that store and return each value unchanged. It implements
 * Serializable without a serialVersionUID, so the runtime derives one from the class shape and any
 * field change breaks reading of copies written earlier. No field is tied to another: age is kept
 * beside birthday rather than computed from it, and groupId and groupName are set independently.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class PatientDetail implements Serializable {
    private String headPic;
    private String patientId;
    private String patientName;
    private String sex;
    private String birthday;
    /**
     * Age is stored, not derived. It keeps whatever was last set, even as time passes or when
     * birthday changes.
     */
    private String age;
    /**
     * phoneNo, certificateId, medicareCard and socialCard hold personal identifiers as plain text,
     * and each one travels with the bean whenever it is serialized.
     */
    private String phoneNo;
    private String certificateId;
    private String address;
    private String medicareCard;
    private String socialCard;
    /**
     * This flag and isMyPatient are Strings rather than booleans, so callers compare the text
     * themselves and get null when unset.
     */
    private String hasAllergicHistory;
    private String mainUserId;
    private String isMyPatient;
    private String areaCode;
    /**
     * A second patient identifier beside patientId. The two are separate fields, and either may be
     * set without the other.
     */
    private String yfzPatientId;
    /**
     * The five count fields are Strings, so arithmetic needs parsing first. For example,
     * Integer.parseInt("3") gives 3, while null or non-numeric text throws NumberFormatException.
     */
    private String prescriptionNum;
    private String nutritionNum;
    private String testingNum;
    private String continuePreNum;//续方
    private String transferTreatNum;//转诊
    private String groupId;
    private String groupName;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPatientId() {

        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMedicareCard() {
        return medicareCard;
    }

    public void setMedicareCard(String medicareCard) {
        this.medicareCard = medicareCard;
    }

    public String getSocialCard() {
        return socialCard;
    }

    public void setSocialCard(String socialCard) {
        this.socialCard = socialCard;
    }

    public String getHasAllergicHistory() {
        return hasAllergicHistory;
    }

    public void setHasAllergicHistory(String hasAllergicHistory) {
        this.hasAllergicHistory = hasAllergicHistory;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getIsMyPatient() {
        return isMyPatient;
    }

    public void setIsMyPatient(String isMyPatient) {
        this.isMyPatient = isMyPatient;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getYfzPatientId() {
        return yfzPatientId;
    }

    public void setYfzPatientId(String yfzPatientId) {
        this.yfzPatientId = yfzPatientId;
    }

    public String getPrescriptionNum() {
        return prescriptionNum;
    }

    public void setPrescriptionNum(String prescriptionNum) {
        this.prescriptionNum = prescriptionNum;
    }

    public String getNutritionNum() {
        return nutritionNum;
    }

    public void setNutritionNum(String nutritionNum) {
        this.nutritionNum = nutritionNum;
    }

    public String getTestingNum() {
        return testingNum;
    }

    public void setTestingNum(String testingNum) {
        this.testingNum = testingNum;
    }

    public String getContinuePreNum() {
        return continuePreNum;
    }

    public void setContinuePreNum(String continuePreNum) {
        this.continuePreNum = continuePreNum;
    }

    public String getTransferTreatNum() {
        return transferTreatNum;
    }

    public void setTransferTreatNum(String transferTreatNum) {
        this.transferTreatNum = transferTreatNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

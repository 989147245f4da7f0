/*
 * Holds the full record of one video appointment as strings and string lists. It covers the
 * disease with two picture URL lists, the status, the doctor, hospital and department, and the
 * patient's identity and contact fields. It also holds planned and actual slot times, the fee,
 * friend and evaluation status, three rating strings, and the diagnosis with advice. The setters
 * store each value and the getters return it unchanged, so no status is decoded and no time or fee
 * is parsed. The two lists are held by reference and stay shared with whoever passed them in.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable; the List fields serialize only if the list objects passed in are themselves
 * serializable, which Java checks when an instance is written.
 */
public class VideoRecordDetailBean implements Serializable {

    private String diseaseName;
    private String diseaseDescription;
    /**
     * Picture URLs kept apart from appendPicUrls; each list is null until its setter is called, so
     * readers must handle null as well as an empty list.
     */
    private List<String> picUrls;
    /**
     * Second picture list with its own reference; adding to one list never touches the other.
     */
    private List<String> appendPicUrls;
    private String appointmentId;
    /**
     * Status kept as raw text; any mapping of its values to states lives with the code that reads
     * it.
     */
    private String appointStatus;
    private String doctorId;
    private String titleName;
    private String headPic;
    private String doctorName;
    private String hospId;
    private String hospName;
    private String deptId;
    private String deptName;
    private String patientId;
    private String patientSex;
    private String birthdayS;
    /**
     * areaCode and phoneNo are separate strings; joining them into one number is left to the
     * reader.
     */
    private String areaCode;
    private String phoneNo;
    private String patientName;
    private String patientHeadPic;
    /**
     * Planned day of the visit; the slot pair below holds the booked begin and end times as text.
     */
    private String scheduleDateS;
    private String slotBeginDate;
    private String slotEndDate;
    /**
     * The Actual pair is stored beside the planned slot pair and set on its own, so either pair
     * can be null while the other is filled.
     */
    private String slotBeginDateActual;
    private String slotEndDateActual;
    /**
     * Fee as text, so any arithmetic on it needs an explicit conversion first.
     */
    private String diagnoseFee;
    /**
     * friendStatus and evaluateStatus are free strings rather than enums, so any value the
     * producer supplies is kept as is.
     */
    private String friendStatus;
    private String evaluateStatus;
    /**
     * platUse, doctorService and viewFeel are three strings stored as given; none is converted to
     * a number here, so any scale they follow is set by whoever fills them.
     */
    private String platUse;
    private String doctorService;
    private String viewFeel;
    /**
     * diagnose, doctorAdvice and diagnoseAdviceSource sit side by side but are set independently;
     * nothing links the source string to either text.
     */
    private String diagnose;
    private String doctorAdvice;
    private String diagnoseAdviceSource;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getDiseaseDescription() {
        return diseaseDescription;
    }

    public void setDiseaseDescription(String diseaseDescription) {
        this.diseaseDescription = diseaseDescription;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this bean's
     * state.
     */
    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<String> getAppendPicUrls() {
        return appendPicUrls;
    }

    /**
     * Replaces the reference only; a later change to the passed list shows up through
     * getAppendPicUrls.
     */
    public void setAppendPicUrls(List<String> appendPicUrls) {
        this.appendPicUrls = appendPicUrls;
    }

    public String getAppointStatus() {
        return appointStatus;
    }

    public void setAppointStatus(String appointStatus) {
        this.appointStatus = appointStatus;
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

    public String getSlotBeginDateActual() {
        return slotBeginDateActual;
    }

    public void setSlotBeginDateActual(String slotBeginDateActual) {
        this.slotBeginDateActual = slotBeginDateActual;
    }

    public String getSlotEndDateActual() {
        return slotEndDateActual;
    }

    public void setSlotEndDateActual(String slotEndDateActual) {
        this.slotEndDateActual = slotEndDateActual;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientHeadPic() {
        return patientHeadPic;
    }

    public void setPatientHeadPic(String patientHeadPic) {
        this.patientHeadPic = patientHeadPic;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getDoctorService() {
        return doctorService;
    }

    public void setDoctorService(String doctorService) {
        this.doctorService = doctorService;
    }

    public String getPlatUse() {
        return platUse;
    }

    public void setPlatUse(String platUse) {
        this.platUse = platUse;
    }

    public String getViewFeel() {
        return viewFeel;
    }

    public void setViewFeel(String viewFeel) {
        this.viewFeel = viewFeel;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public String getDiagnoseAdviceSource() {
        return diagnoseAdviceSource;
    }

    public void setDiagnoseAdviceSource(String diagnoseAdviceSource) {
        this.diagnoseAdviceSource = diagnoseAdviceSource;
    }
}

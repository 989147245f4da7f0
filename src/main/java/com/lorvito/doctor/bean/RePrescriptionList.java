/*
 * Holds one represcription entry as 37 String fields with plain getters and setters. These cover
 * the represcription's date and ids, patient, doctor, hospital and drugstore data, and read, chat
 * and status flags. Many field names match PrescriptionRecordBean's, but no drug list is carried
 * here. Every value, including dates and flags, is text, so absent data is null and any numeric or
 * boolean use needs parsing or string comparison.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived one changes whenever fields change, and copies
 * serialized before such a change cannot be read back.
 */
public class RePrescriptionList implements Serializable{

    /**
     * represcription_date has no format enforced here; comparing or sorting entries by it only
     * works if every writer uses the same format.
     */
    private String represcription_date;
    private String patient_id;
    private String doctor_name;
    private String status;
    private String prescription_type;
    /**
     * access_token and captcha are ordinary fields, so they are included whenever an instance is
     * serialized.
     */
    private String access_token;
    private String captcha;
    private String patient_phone;
    /**
     * The entry carries two ids, represcription_id and prescription_id; they are set independently
     * and nothing here checks that they belong together.
     */
    private String represcription_id;
    /**
     * isnewchat, is_read and cpstatus are text flags whose values are not defined in this class;
     * test them with literal.equals(value), so a null flag gives false instead of throwing.
     */
    private String isnewchat;
    private String memo;
    private String doctor_id;
    private String prescription_id;
    private String description;
    private String patient_name;
    private String allergic;
    private String is_read;
    private String cpstatus;
    private String diagnose;
    private String hosp;
    private String hosp_name;
    private String is_allergic;
    private String operator_name;
    private String order_status;
    private String fetch_date;
    private String birthday;
    private String area_code;
    private String symptom_id;
    private String symptom;
    private String effective_date;
    private String patient_address;
    private String patient_sex;
    private String signature_pic;
    private String drugstore_address;
    private String drugstore_id;
    private String drugstore_name;
    private String drugstore_telephone;
    /**
     * Accessor names capitalize only the first letter after get or set, so represcription_date is
     * reached through getReprescription_date while the field stays lowercase.
     */
    public String getReprescription_date() {
        return represcription_date;
    }

    public void setReprescription_date(String represcription_date) {
        this.represcription_date = represcription_date;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPatient_phone() {
        return patient_phone;
    }

    public void setPatient_phone(String patient_phone) {
        this.patient_phone = patient_phone;
    }

    /**
     * Returns represcription_id, not prescription_id; getPrescription_id returns the other id.
     */
    public String getReprescription_id() {
        return represcription_id;
    }

    public void setReprescription_id(String represcription_id) {
        this.represcription_id = represcription_id;
    }

    public String getIsnewchat() {
        return isnewchat;
    }

    public void setIsnewchat(String isnewchat) {
        this.isnewchat = isnewchat;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    /**
     * doctor_id and doctor_name are set separately, so changing one does not update the other.
     */
    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    /**
     * Returns the raw is_read text; null means it was never set.
     */
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    /**
     * cpstatus is stored apart from status and order_status; the three are independent and may
     * disagree.
     */
    public String getCpstatus() {
        return cpstatus;
    }

    public void setCpstatus(String cpstatus) {
        this.cpstatus = cpstatus;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getHosp() {
        return hosp;
    }

    public void setHosp(String hosp) {
        this.hosp = hosp;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public String getIs_allergic() {
        return is_allergic;
    }

    public void setIs_allergic(String is_allergic) {
        this.is_allergic = is_allergic;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    /**
     * order_status shares its name with PrescriptionRecordBean's field, but this class gives it no
     * documented values.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getFetch_date() {
        return fetch_date;
    }

    public void setFetch_date(String fetch_date) {
        this.fetch_date = fetch_date;
    }

    /**
     * birthday is stored as given; no format is checked here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(String symptom_id) {
        this.symptom_id = symptom_id;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    /**
     * effective_date is plain text, so any expiry check must parse it first.
     */
    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public void setPatient_address(String patient_address) {
        this.patient_address = patient_address;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getSignature_pic() {
        return signature_pic;
    }

    public void setSignature_pic(String signature_pic) {
        this.signature_pic = signature_pic;
    }

    public String getDrugstore_address() {
        return drugstore_address;
    }

    public void setDrugstore_address(String drugstore_address) {
        this.drugstore_address = drugstore_address;
    }

    /**
     * drugstore_id and the drugstore name, address and phone fields are independent strings.
     */
    public String getDrugstore_id() {
        return drugstore_id;
    }

    public void setDrugstore_id(String drugstore_id) {
        this.drugstore_id = drugstore_id;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public void setDrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    /**
     * Like every getter in this class, returns the stored value or null; no defaults are filled
     * in.
     */
    public String getDrugstore_telephone() {
        return drugstore_telephone;
    }

    public void setDrugstore_telephone(String drugstore_telephone) {
        this.drugstore_telephone = drugstore_telephone;
    }
}

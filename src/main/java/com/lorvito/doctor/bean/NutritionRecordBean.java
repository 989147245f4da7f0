/*
 * Gathers one record's patient, doctor, hospital, drugstore and prescription fields as Strings,
 * plus a list of DrugBean entries. Each value is set and read through a matching getter and setter
 * that store and return it unchanged. Unlike the neighbouring beans, it does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 * Because every scalar is a String, dates, flags and identifiers all stay as text, and any parsing
 * or validation happens in the caller.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class NutritionRecordBean {
    /**
     * The access token sits among the record data, so anything that copies, logs or serializes the
     * whole bean carries it along.
     */
    private String access_token;
    private String allergic;
    private String area_code;
    private String birthday;
    private String captcha;
    private String diagnose;
    private String doctor_id;
    private String doctor_name;
    private String drugstore_address;
    private String drugstore_id;
    private String drugstore_name;
    private String drugstore_telephone;
    /**
     * Both dates are plain Strings with no format or order check. Comparing them needs parsing
     * first, because text comparison only orders correctly when both use the same fixed-width
     * layout.
     */
    private String effective_date;
    private String fetch_date;
    private String hosp;
    private String hosp_name;
    /**
     * is_allergic and allergic are separate Strings, and setting one never updates the other, so
     * the flag and the allergy text can disagree.
     */
    private String is_allergic;
    /**
     * The capitalisation carries into the accessor names getlPDrugDetail and setlPDrugDetail.
     * JavaBeans introspection keeps the property name as lPDrugDetail because the first letter is
     * already lowercase, so matching by field name and matching by accessor name agree.
     */
    private List<DrugBean> lPDrugDetail;
    private String operator_name;
    /**
     * order_status and status are independent Strings, and no shared set of values is enforced
     * here.
     */
    private String order_status;
    private String patient_address;
    private String patient_id;
    private String patient_name;
    private String patient_phone;
    private String patient_sex;
    private String prescription_id;
    private String prescription_type;
    private String signature_pic;
    private String status;
    private String symptom;
    /**
     * symptom and symptom_id are set separately, so nothing ties the text to the identifier.
     */
    private String symptom_id;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDrugstore_address() {
        return drugstore_address;
    }

    public void setDrugstore_address(String drugstore_address) {
        this.drugstore_address = drugstore_address;
    }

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

    public String getDrugstore_telephone() {
        return drugstore_telephone;
    }

    public void setDrugstore_telephone(String drugstore_telephone) {
        this.drugstore_telephone = drugstore_telephone;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getFetch_date() {
        return fetch_date;
    }

    public void setFetch_date(String fetch_date) {
        this.fetch_date = fetch_date;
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

    public List<DrugBean> getlPDrugDetail() {
        return lPDrugDetail;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits to that list after the call
     * show through the getter. Null is stored as given.
     */
    public void setlPDrugDetail(List<DrugBean> lPDrugDetail) {
        this.lPDrugDetail = lPDrugDetail;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public void setPatient_address(String patient_address) {
        this.patient_address = patient_address;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_phone() {
        return patient_phone;
    }

    public void setPatient_phone(String patient_phone) {
        this.patient_phone = patient_phone;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getSignature_pic() {
        return signature_pic;
    }

    public void setSignature_pic(String signature_pic) {
        this.signature_pic = signature_pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(String symptom_id) {
        this.symptom_id = symptom_id;
    }
}

/*
 * Carries one prescription record: identifiers, dates, statuses, patient, doctor, hospital and
 * drugstore details, review fields and a list of PrescriptionDrug lines. Its getters and setters
 * store and return each value unchanged. Patient and drugstore details are held here as text next
 * to their identifiers, so they can differ from what another record holds for the same id. The
 * class and PrescriptionDrug are both Serializable, so the record and its drug list can be written
 * together if the runtime List object is serializable. No serialVersionUID is declared, so
 * changing fields breaks reading copies written earlier.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class PrescriptionInfo implements Serializable {

    /**
     * Every field except Detail is a String. Unset values read as null, and numbers, dates and
     * flags need parsing by the caller.
     */
    private String id;
    private String doctor_id;
    private String patient_id;
    private String patient_ixdavex;
    private String medical_records_id;
    /**
     * effective_date and invalid_date are not compared here, so nothing checks their order.
     * Ordering them needs parsing, unless both share one fixed-width format such as yyyy-MM-dd,
     * where text order equals date order.
     */
    private String effective_date;
    private String invalid_date;
    private String prescription_type;
    private String disease;
    private String drugstore_id;
    /**
     * Holds another prescription's id as text. No reference to an actual PrescriptionInfo object
     * is kept, so following it requires a separate lookup.
     */
    private String continue_prescription_id;
    private String captcha;
    private String operator;
    private String memo;
    /**
     * status, order_status and review_status are three independent String fields. Setting one
     * never changes another, so callers keep them consistent themselves.
     */
    private String status;
    private String fetch_date;
    /**
     * The patient_ fields copy patient details into the prescription itself, so they reflect what
     * was set on this object, not any later change to the patient's own data.
     */
    private String patient_name;
    private String patient_sex;
    private String patient_birthday;
    private String patient_address;
    private String patient_allergic;
    private String disease_name_cn;
    private String disease_name_en;
    private String doctor_name;
    private String signature_pic;
    private String area_code;
    private String hosp_id;
    private String hosp_name;
    private String drugstore_name;
    /**
     * drugstore_charge is a String, so any sum with drug prices needs parsing first.
     */
    private String drugstore_charge;
    private String drugstore_telphone;
    private String drugstore_address;
    private String symptoms;
    private String note;
    private String order_id;
    private String order_status;
    /**
     * is_allergic and patient_allergic are separate Strings, and nothing keeps the flag and the
     * allergy text in agreement.
     */
    private String is_allergic;
    /**
     * patient_area_code and area_code are distinct fields, so the patient's code and the record's
     * code may differ.
     */
    private String patient_area_code;
    private String pharmacist;
    private String review_status;
    private String review_memo;
    /**
     * Named with a capital D, unlike every other field. Field-based mappers see the name Detail,
     * while JavaBeans introspection of getDetail and setDetail yields the property name detail, so
     * the two routes use different keys for the same list.
     */
    private List<PrescriptionDrug> Detail;
    private String create_datetime;
    private String disease_type;
    private String take_note;
    /**
     * This dose belongs to the whole record and is separate from each PrescriptionDrug's own dose.
     * Neither is derived from the other.
     */
    private String dose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_ixdavex() {
        return patient_ixdavex;
    }

    public void setPatient_ixdavex(String patient_ixdavex) {
        this.patient_ixdavex = patient_ixdavex;
    }

    public String getMedical_records_id() {
        return medical_records_id;
    }

    public void setMedical_records_id(String medical_records_id) {
        this.medical_records_id = medical_records_id;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getInvalid_date() {
        return invalid_date;
    }

    public void setInvalid_date(String invalid_date) {
        this.invalid_date = invalid_date;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDrugstore_id() {
        return drugstore_id;
    }

    public void setDrugstore_id(String drugstore_id) {
        this.drugstore_id = drugstore_id;
    }

    public String getContinue_prescription_id() {
        return continue_prescription_id;
    }

    public void setContinue_prescription_id(String continue_prescription_id) {
        this.continue_prescription_id = continue_prescription_id;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFetch_date() {
        return fetch_date;
    }

    public void setFetch_date(String fetch_date) {
        this.fetch_date = fetch_date;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPatient_birthday() {
        return patient_birthday;
    }

    public void setPatient_birthday(String patient_birthday) {
        this.patient_birthday = patient_birthday;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public void setPatient_address(String patient_address) {
        this.patient_address = patient_address;
    }

    public String getPatient_allergic() {
        return patient_allergic;
    }

    public void setPatient_allergic(String patient_allergic) {
        this.patient_allergic = patient_allergic;
    }

    public String getDisease_name_cn() {
        return disease_name_cn;
    }

    public void setDisease_name_cn(String disease_name_cn) {
        this.disease_name_cn = disease_name_cn;
    }

    public String getDisease_name_en() {
        return disease_name_en;
    }

    public void setDisease_name_en(String disease_name_en) {
        this.disease_name_en = disease_name_en;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getSignature_pic() {
        return signature_pic;
    }

    public void setSignature_pic(String signature_pic) {
        this.signature_pic = signature_pic;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getHosp_id() {
        return hosp_id;
    }

    public void setHosp_id(String hosp_id) {
        this.hosp_id = hosp_id;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public String getDrugstore_name() {
        return drugstore_name;
    }

    public void setDrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    public String getDrugstore_charge() {
        return drugstore_charge;
    }

    public void setDrugstore_charge(String drugstore_charge) {
        this.drugstore_charge = drugstore_charge;
    }

    public String getDrugstore_telphone() {
        return drugstore_telphone;
    }

    public void setDrugstore_telphone(String drugstore_telphone) {
        this.drugstore_telphone = drugstore_telphone;
    }

    public String getDrugstore_address() {
        return drugstore_address;
    }

    public void setDrugstore_address(String drugstore_address) {
        this.drugstore_address = drugstore_address;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getIs_allergic() {
        return is_allergic;
    }

    public void setIs_allergic(String is_allergic) {
        this.is_allergic = is_allergic;
    }

    public String getPatient_area_code() {
        return patient_area_code;
    }

    public void setPatient_area_code(String patient_area_code) {
        this.patient_area_code = patient_area_code;
    }

    public String getPharmacist() {
        return pharmacist;
    }

    public void setPharmacist(String pharmacist) {
        this.pharmacist = pharmacist;
    }

    public String getReview_status() {
        return review_status;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public String getReview_memo() {
        return review_memo;
    }

    public void setReview_memo(String review_memo) {
        this.review_memo = review_memo;
    }

    public List<PrescriptionDrug> getDetail() {
        return Detail;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list appear through
     * getDetail. Passing null makes getDetail return null.
     */
    public void setDetail(List<PrescriptionDrug> Detail) {
        this.Detail = Detail;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getDisease_type() {
        return disease_type;
    }

    public void setDisease_type(String disease_type) {
        this.disease_type = disease_type;
    }

    public String getTake_note() {
        return take_note;
    }

    public void setTake_note(String take_note) {
        this.take_note = take_note;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }


}

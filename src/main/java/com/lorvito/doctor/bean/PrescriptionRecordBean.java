/*
 * Carries one prescription record: patient, doctor, hospital and drugstore details, plus a list of
 * drug lines held as nested IPDrug objects. Every scalar value, even dates, flags and prices, is a
 * String, so absent data shows up as null and any numeric use needs parsing first. The record and
 * IPDrug both implement Serializable, so a whole record with its drug list can be written as one
 * object graph when the list object itself is serializable. The accessors only store and return
 * references; nothing is validated, copied or defaulted.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before such a change fail to read back with
 * InvalidClassException.
 */
public class PrescriptionRecordBean implements Serializable {

    /**
     * Field names use underscores and each accessor keeps that exact spelling, e.g.
     * prescription_id pairs with getPrescription_id; renaming one side without the other breaks
     * any code that pairs them by name.
     */
    private String prescription_id;
    private String operator_name;
    private String hosp;
    private String diagnose;
    private String hosp_name;
    /**
     * status is free text with no values defined in this class, so compare it as a String, not as
     * a number.
     */
    private String status;
    /**
     * captcha and access_token are ordinary non-transient fields, so Java serialization of a
     * record includes them.
     */
    private String captcha;
    private String patient_id;
    private String patient_name;
    private String doctor_id;
    private String doctor_name;
    /**
     * is_allergic and allergic are separate Strings and nothing here keeps them consistent, so a
     * reader should check both.
     */
    private String is_allergic;
    private String allergic;
    private String patient_phone;
    ////格式为 yyyy-MM-dd HH:mm:ss
    private String birthday;
    /**
     * 1为西药 2为中药 3为信息
     */
    private String prescription_type;
    /**
     * symptom_id and symptom are likewise stored side by side, with no link enforced between the
     * id and its text.
     */
    private String symptom_id;
    private String symptom;
    /**
     * 0或null为未取药 1为已取药，可信度不高，如果为1一定是取了，但有可能是以前取的，以为已经丢了，但有可能已经吧处方保存到本地了
     */
    private String order_status;
    /**
     * 开方时间
     */
    private String fetch_date;
    /**
     * Each entry is an IPDrug.
     */
    private List<IPDrug> lPDrugDetail;

    /**
     * Like every field here, the fields from here down stay null until a setter or deserialization
     * fills them.
     */
    private String patient_sex;
    private String patient_address;
    private String signature_pic;
    private String disease_type;
    private String access_token;
    private String area_code;
    /**
     * effective_date has no format rule in this class, unlike birthday, so parse it with care.
     */
    private String effective_date;
    private String drugstore_name;
    private String drugstore_id;
    private String drugstore_address;
    private String drugstore_telephone;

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

    /**
     * Returns the stored list itself, so changes the caller makes to it change this record; it is
     * null until set, so check before iterating.
     */
    public List<IPDrug> getlPDrugDetail() {
        return lPDrugDetail;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list show up in
     * this record.
     */
    public void setlPDrugDetail(List<IPDrug> lPDrugDetail) {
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

    /**
     * Static nested type, so an IPDrug holds no hidden reference to its enclosing record and can
     * be created or serialized on its own.
     */
    public static class IPDrug implements Serializable {

        /**
         * drug_buyNum, drug_num and market_price are Strings; using them as numbers, for example
         * to multiply a quantity by a price, needs parsing, which throws on null or non-numeric
         * text.
         */
        private String drug_buyNum;
        private String drug_id;
        private String drug_num;
        /**
         * us_dosage, spec, unit and company are plain text kept as given, with no checks.
         */
        private String us_dosage;
        private String generic_name;
        private String market_price;
        private String trade_name;
        private String spec;
        private String unit;
        private String company;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getDrug_buyNum() {
            return drug_buyNum;
        }

        public void setDrug_buyNum(String drug_buyNum) {
            this.drug_buyNum = drug_buyNum;
        }

        public String getDrug_id() {
            return drug_id;
        }

        public void setDrug_id(String drug_id) {
            this.drug_id = drug_id;
        }

        public String getDrug_num() {
            return drug_num;
        }

        public void setDrug_num(String drug_num) {
            this.drug_num = drug_num;
        }

        public String getGeneric_name() {
            return generic_name;
        }

        public void setGeneric_name(String generic_name) {
            this.generic_name = generic_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getTrade_name() {
            return trade_name;
        }

        public void setTrade_name(String trade_name) {
            this.trade_name = trade_name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUs_dosage() {
            return us_dosage;
        }

        public void setUs_dosage(String us_dosage) {
            this.us_dosage = us_dosage;
        }
    }

    /**
     * The disease_type accessors sit after IPDrug but belong to the outer record, like the other
     * record fields.
     */
    public String getDisease_type() {
        return disease_type;
    }

    public void setDisease_type(String disease_type) {
        this.disease_type = disease_type;
    }
}

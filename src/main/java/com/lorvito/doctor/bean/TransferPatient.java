/*
 * Holds a page of patient records: a count plus a list of TransferPatientInfo entries. Each entry
 * carries identity, contact, birthday, treatment and diabetes classification fields as plain
 * strings. Values go in through the setters and come back unchanged through the getters, with no
 * validation, copying or derivation. Unset String fields therefore read null and the count reads
 * 0.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class TransferPatient implements Serializable{

    private int data_account;
    /**
     * List reference shared with callers: setData_list stores the given list and getData_list
     * returns that same object; nothing keeps data_account equal to its size.
     */
    private List<TransferPatientInfo> data_list;

    public int getData_account() {
        return data_account;
    }

    public void setData_account(int data_account) {
        this.data_account = data_account;
    }

    public List<TransferPatientInfo> getData_list() {
        return data_list;
    }

    public void setData_list(List<TransferPatientInfo> data_list) {
        this.data_list = data_list;
    }

    /**
     * Static nested class, so unlike the inner classes in TransferBean an entry can be created
     * without an outer TransferPatient (new TransferPatient.TransferPatientInfo()), and
     * serializing it writes only its own fields.
     */
    public static class TransferPatientInfo implements Serializable {

        private String diabetes_period_name;
        private String patient_id;
        /**
         * The diabetes group is carried twice, as this id and as diabetes_group_name; the two are
         * set independently and nothing keeps them in step.
         */
        private String diabetes_group_id;
        private String patient_sex;
        private String diabetes_type_name;
        private String patient_birthday;
        private String patient_name;
        private String patient_mobile;
        private String treatment_type; //治疗方案
        private String patient_head_pic;
        private String diabetes_group_name;
        /**
         * Kept as an opaque string; nothing here compares or orders versions.
         */
        private String version;

        public String getTreatment_type() {
            return treatment_type;
        }

        public void setTreatment_type(String treatment_type) {
            this.treatment_type = treatment_type;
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

        public String getPatient_mobile() {
            return patient_mobile;
        }

        public void setPatient_mobile(String patient_mobile) {
            this.patient_mobile = patient_mobile;
        }

        public String getPatient_head_pic() {
            return patient_head_pic;
        }

        public void setPatient_head_pic(String patient_head_pic) {
            this.patient_head_pic = patient_head_pic;
        }

        public String getDiabetes_type_name() {
            return diabetes_type_name;
        }

        public void setDiabetes_type_name(String diabetes_type_name) {
            this.diabetes_type_name = diabetes_type_name;
        }

        public String getDiabetes_period_name() {
            return diabetes_period_name;
        }

        public void setDiabetes_period_name(String diabetes_period_name) {
            this.diabetes_period_name = diabetes_period_name;
        }

        public String getDiabetes_group_id() {
            return diabetes_group_id;
        }

        public void setDiabetes_group_id(String diabetes_group_id) {
            this.diabetes_group_id = diabetes_group_id;
        }

        public String getDiabetes_group_name() {
            return diabetes_group_name;
        }

        public void setDiabetes_group_name(String diabetes_group_name) {
            this.diabetes_group_name = diabetes_group_name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }


}

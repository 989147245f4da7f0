/*
 * Holds a page of transfer records: an outer bean with a count and a list of TransferInfo entries.
 * Each entry carries request, doctor, patient and outcome details as plain values, plus a list of
 * picture strings. Data goes in only through the setters and comes out through the getters. No
 * method validates, copies or derives anything, so each getter returns the last value set, or the
 * field default when none was: null for objects and 0 for the two int fields.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer container for one batch of TransferInfo entries; the count in data_account and the size of
 * data_list are set separately, and nothing here keeps them equal.
 */
public class TransferBean implements Serializable {

    /**
     * Count kept as an int and set independently of data_list; it reads 0 until setData_account is
     * called.
     */
    private int data_account;
    /**
     * Holds whatever list reference is passed to setData_list, and getData_list returns that same
     * object, so a change made through either side is seen by both; null until set.
     */
    private List<TransferInfo> data_list;

    public int getData_account() {
        return data_account;
    }

    public void setData_account(int data_account) {
        this.data_account = data_account;
    }

    public List<TransferInfo> getData_list() {
        return data_list;
    }

    public void setData_list(List<TransferInfo> data_list) {
        this.data_list = data_list;
    }

    /**
     * Non-static inner class: an instance can be created only through an enclosing TransferBean
     * (outer.new TransferInfo()) and keeps a hidden reference to it. Java serialization of a
     * TransferInfo therefore also writes out that outer bean and its whole list.
     */
    public class TransferInfo implements Serializable{

        private String audit_doctor_id;
        private String hosp_name;
        private String doctor_name;
        private String request_date;
        private String title_name;
        private String description;
        private String position_name;
        private String patient_name;
        private String transfer_id;
        private String doctor_head_url;
        private String patient_sex;
        private String department_name;
        private String patient_head_url;
        /**
         * Ids, dates, ages, sex and URLs are all kept as raw strings; none is parsed or checked
         * here, so any format rules belong to the code that fills or reads them.
         */
        private String patient_age;
        //转接状态
        private int transfer_type;
        // 就诊时间
        private String interview_date;
        // 就诊后效果反馈
        private String receive_advice;
        // 就诊审批意见
        private String interview_memo;

        /**
         * Returns the int transfer status, which reads 0 until setTransfer_type is called, whereas
         * the String fields of this class read null when unset.
         */
        public int getTransfer_type() {
            return transfer_type;
        }

        public void setTransfer_type(int transfer_type) {
            this.transfer_type = transfer_type;
        }

        public String getInterview_date() {
            return interview_date;
        }

        public void setInterview_date(String interview_date) {
            this.interview_date = interview_date;
        }

        public String getReceive_advice() {
            return receive_advice;
        }

        public void setReceive_advice(String receive_advice) {
            this.receive_advice = receive_advice;
        }

        public String getInterview_memo() {
            return interview_memo;
        }

        public void setInterview_memo(String interview_memo) {
            this.interview_memo = interview_memo;
        }

        public String getAudit_doctor_id() {
            return audit_doctor_id;
        }

        public void setAudit_doctor_id(String audit_doctor_id) {
            this.audit_doctor_id = audit_doctor_id;
        }

        public String getTransfer_id() {
            return transfer_id;
        }

        public void setTransfer_id(String transfer_id) {
            this.transfer_id = transfer_id;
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

        public String getPatient_age() {
            return patient_age;
        }

        public void setPatient_age(String patient_age) {
            this.patient_age = patient_age;
        }

        public String getPatient_head_url() {
            return patient_head_url;
        }

        public void setPatient_head_url(String patient_head_url) {
            this.patient_head_url = patient_head_url;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getDoctor_head_url() {
            return doctor_head_url;
        }

        public void setDoctor_head_url(String doctor_head_url) {
            this.doctor_head_url = doctor_head_url;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
        }

        public String getPosition_name() {
            return position_name;
        }

        public void setPosition_name(String position_name) {
            this.position_name = position_name;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getRequest_date() {
            return request_date;
        }

        public void setRequest_date(String request_date) {
            this.request_date = request_date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Picture entries held as plain strings, one per element; the list is stored and returned
         * by reference and is null until setPic_list is called.
         */
        private List<String> pic_list;

        /**
         * Also a non-static inner class, so creating one needs a TransferInfo instance, which in
         * turn needs a TransferBean. Each picture is described by three strings: an id, a transfer
         * id and a URL.
         */
        public class PicList implements Serializable{
            private String picId;
            private String transferId;
            private String picUrl;


            public String getPicId() {
                return picId;
            }

            public void setPicId(String picId) {
                this.picId = picId;
            }

            public String getTransferId() {
                return transferId;
            }

            public void setTransferId(String transferId) {
                this.transferId = transferId;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it alter this
         * TransferInfo.
         */
        public List<String> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<String> pic_list) {
            this.pic_list = pic_list;
        }
    }


}

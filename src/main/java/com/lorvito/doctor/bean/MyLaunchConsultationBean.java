/*
 * Holds a count and a list of consultation entries. Each entry is a DataList with a date, times, a
 * title, a memo and several integer counters, reached through plain getters and setters that do no
 * checks. Both the outer bean and the inner class implement Serializable, so an instance and its
 * list can be written by Java object serialization if the runtime list object is also
 * serializable. No serialVersionUID is declared, so the runtime computes one from the class shape,
 * and adding, removing or renaming a field makes copies serialized earlier unreadable.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class MyLaunchConsultationBean implements Serializable {

    /**
     * An int, so it reads 0 when never set. It is stored apart from data_list, and nothing keeps
     * it equal to the list's size.
     */
    private int data_account;
    private List<DataList>data_list;

    public int getData_account() {
        return data_account;
    }

    public void setData_account(int data_account) {
        this.data_account = data_account;
    }

    public List<DataList> getData_list() {
        return data_list;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getData_list. Null is accepted and returned as is.
     */
    public void setData_list(List<DataList> data_list) {
        this.data_list = data_list;
    }

    /**
     * Not static, so each DataList keeps a hidden reference to the MyLaunchConsultationBean that
     * created it. It must be built as outer.new DataList(), and serializing one entry also writes
     * its enclosing bean.
     */
    public class DataList implements Serializable{
        private int apply_count;
        private String consultation_set_id;
        private String consultation_date;
        private String start_time;
        private String end_time;
        private String consultation_title;
        private String consultation_memo;
        private String start_date;
        /**
         * The four int fields default to 0 when unset, while the String fields default to null, so
         * a real 0 cannot be told apart from a missing value.
         */
        private int consultation_type;
        private int daily_total;
        private int real_count;

        public int getApply_count() {
            return apply_count;
        }

        public void setApply_count(int apply_count) {
            this.apply_count = apply_count;
        }

        public int getConsultation_type() {
            return consultation_type;
        }

        public void setConsultation_type(int consultation_type) {
            this.consultation_type = consultation_type;
        }

        public String getConsultation_set_id() {
            return consultation_set_id;
        }

        public void setConsultation_set_id(String consultation_set_id) {
            this.consultation_set_id = consultation_set_id;
        }

        public int getDaily_total() {
            return daily_total;
        }

        public void setDaily_total(int daily_total) {
            this.daily_total = daily_total;
        }

        public int getReal_count() {
            return real_count;
        }

        public void setReal_count(int real_count) {
            this.real_count = real_count;
        }

        public String getConsultation_date() {
            return consultation_date;
        }

        public void setConsultation_date(String consultation_date) {
            this.consultation_date = consultation_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getConsultation_title() {
            return consultation_title;
        }

        public void setConsultation_title(String consultation_title) {
            this.consultation_title = consultation_title;
        }

        public String getConsultation_memo() {
            return consultation_memo;
        }

        public void setConsultation_memo(String consultation_memo) {
            this.consultation_memo = consultation_memo;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }
    }

}

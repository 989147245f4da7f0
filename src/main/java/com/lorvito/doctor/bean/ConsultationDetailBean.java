/*
 * Holds the details of one consultation in plain mutable fields, with two nested row types for its
 * patients and its pictures. Values go in through setters and come back unchanged through getters.
 * Nothing is parsed, validated or derived, and no method depends on another being called first.
 * Dates, times and counts are all kept as Strings, so any arithmetic or ordering is left to the
 * caller. The class and both nested types implement Serializable, so a whole instance, lists
 * included, can travel through Java serialization.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and older serialized copies can then no longer be read
 * back.
 */
public class ConsultationDetailBean implements Serializable {

    /**
     * This is the only int field. It is 0 until set, and nothing here checks its range.
     */
    private int create_type;
    private String consultation_date;
    private String start_time;
    private String end_time;
    private String consultation_title;
    private String purpose;
    private String opinion_status;
    private String opinion;
    private boolean is_other_doctor;
    /**
     * This count is a String rather than a number, so comparing it with real_attend_count means
     * parsing both first. An unset value is null, not zero.
     */
    private String attend_max_count;
    private String status;
    private String real_attend_count;
    private String consultation_real_starttime;
    private String consultation_real_endtime;
    private String head_pic;
    private String doctor_name;
    private String create_datetime;
    private boolean is_need_patient;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter. An unset list is null rather than empty.
     */
    private List<MemberList> patient_list;
    private List<PicList> consultation_pic_list;

    public String getReal_attend_count() {
        return real_attend_count;
    }

    public void setReal_attend_count(String real_attend_count) {
        this.real_attend_count = real_attend_count;
    }

    public List<PicList> getConsultation_pic_list() {
        return consultation_pic_list;
    }

    public void setConsultation_pic_list(List<PicList> consultation_pic_list) {
        this.consultation_pic_list = consultation_pic_list;
    }

    public int getCreate_type() {
        return create_type;
    }

    public void setCreate_type(int create_type) {
        this.create_type = create_type;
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getOpinion_status() {
        return opinion_status;
    }

    public void setOpinion_status(String opinion_status) {
        this.opinion_status = opinion_status;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * This getter is named is_other_doctor(), while is_need_patient's is getIs_need_patient(), so
     * callers must use each exact name.
     */
    public boolean is_other_doctor() {
        return is_other_doctor;
    }

    public void setIs_other_doctor(boolean is_other_doctor) {
        this.is_other_doctor = is_other_doctor;
    }

    public String getAttend_max_count() {
        return attend_max_count;
    }

    public void setAttend_max_count(String attend_max_count) {
        this.attend_max_count = attend_max_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConsultation_real_starttime() {
        return consultation_real_starttime;
    }

    public void setConsultation_real_starttime(String consultation_real_starttime) {
        this.consultation_real_starttime = consultation_real_starttime;
    }

    public String getConsultation_real_endtime() {
        return consultation_real_endtime;
    }

    public void setConsultation_real_endtime(String consultation_real_endtime) {
        this.consultation_real_endtime = consultation_real_endtime;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    /**
     * Returns false when never set, which is the default for a boolean field.
     */
    public boolean getIs_need_patient() {
        return is_need_patient;
    }

    public void setIs_need_patient(boolean is_need_patient) {
        this.is_need_patient = is_need_patient;
    }

    public List<MemberList> getPatient_list() {
        return patient_list;
    }

    public void setPatient_list(List<MemberList> patient_list) {
        this.patient_list = patient_list;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * ConsultationDetailBean. Code that builds one directly needs outer.new MemberList(), and
     * serializing one also writes its enclosing bean.
     */
    public class MemberList implements Serializable {

        /**
         * The id is kept as a String with no format check, so matching it against other ids is a
         * string comparison.
         */
        private String patient_byyy_id;
        private String patient_name;
        private String patient_sex;
        private String patient_age;
        private String diabetes_type_name;

        public String getPatient_byyy_id() {
            return patient_byyy_id;
        }

        public void setPatient_byyy_id(String patient_byyy_id) {
            this.patient_byyy_id = patient_byyy_id;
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

        public String getDiabetes_type_name() {
            return diabetes_type_name;
        }

        public void setDiabetes_type_name(String diabetes_type_name) {
            this.diabetes_type_name = diabetes_type_name;
        }
    }

    /**
     * Binds to its enclosing bean just as MemberList does: it is created through that bean, and
     * its serialized form carries the bean along.
     */
    public class PicList implements Serializable {

        private String id;
        private String pic_url;
        /**
         * This is a second identifier beside id. Both are opaque Strings, and this class never
         * relates one to the other.
         */
        private String object_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }
    }
}

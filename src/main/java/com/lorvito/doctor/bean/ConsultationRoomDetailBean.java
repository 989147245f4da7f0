/*
 * Holds the detail of one consultation room as plain mutable state: boolean flags, strings for
 * dates, times, status and the doctor who set it up, and four lists of nested records for
 * pictures, attending members, patients and watching doctors. Every getter returns the field as
 * stored and every setter overwrites it, with no checks and no links between fields, so setting
 * one value never changes another. Until set, the flags are false and the strings and lists are
 * null, so callers must test a list for null before iterating it. The four nested record types are
 * inner classes, so each of their instances belongs to an enclosing bean.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field or a non-private method changes that value, and bytes written
 * before the change then fail to read back with an InvalidClassException.
 */
public class ConsultationRoomDetailBean implements Serializable {
    /**
     * The flags are primitives, so a bean whose flag was never set reads it as false, not as
     * unknown.
     */
    private boolean is_auth_fill_consultation_opinion;
    private String purpose;
    private boolean is_patient_apply;
    private boolean is_need_patient;
    private boolean is_other_doctor;
    private boolean is_self_consultation;
    /**
     * Dates and times stay plain strings: nothing here parses them or checks that start_time comes
     * before end_time, so their format is whatever the setter received.
     */
    private String consultation_date;
    /**
     * status, opinion_status, flag and consultation_room_type accept any text, with no allowed set
     * enforced here, so comparisons against them must match the exact string.
     */
    private String opinion_status;
    private String start_time;
    private String end_time;
    private String flag;
    private String consultation_room_type;
    private String consultation_result;
    private String group_id;
    private String status;
    private String consultation_opinion;
    private String consultation_set_doctor_byyy_id;
    private String consultation_set_doctor_name;
    private String consultation_set_doctor_head_pic;
    /**
     * Each list field holds the very reference passed to its setter, so the caller's list and the
     * bean's list are the same object afterwards.
     */
    private List<PicList> consultation_pic_list;
    private List<MemberList> attent_member_list;
    private List<PatientList> consultation_patient_list;
    private List<WatchDoctorList> consultation_watch_doctor_list;


    /**
     * Each flag's getter carries the field name unchanged while its setter uses the setIs_ prefix,
     * so a flag is read with is_self_consultation() and written with setIs_self_consultation(...).
     */
    public boolean is_auth_fill_consultation_opinion() {
        return is_auth_fill_consultation_opinion;
    }

    public void setIs_auth_fill_consultation_opinion(boolean is_auth_fill_consultation_opinion) {
        this.is_auth_fill_consultation_opinion = is_auth_fill_consultation_opinion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpinion_status() {
        return opinion_status;
    }

    public void setOpinion_status(String opinion_status) {
        this.opinion_status = opinion_status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getConsultation_room_type() {
        return consultation_room_type;
    }

    public void setConsultation_room_type(String consultation_room_type) {
        this.consultation_room_type = consultation_room_type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean is_self_consultation() {
        return is_self_consultation;
    }

    public void setIs_self_consultation(boolean is_self_consultation) {
        this.is_self_consultation = is_self_consultation;
    }

    /**
     * The setting doctor is described by three separate strings for id, name and head picture;
     * setting one leaves the others alone, so replacing the doctor means setting all three.
     */
    public String getConsultation_set_doctor_byyy_id() {
        return consultation_set_doctor_byyy_id;
    }

    public void setConsultation_set_doctor_byyy_id(String consultation_set_doctor_byyy_id) {
        this.consultation_set_doctor_byyy_id = consultation_set_doctor_byyy_id;
    }

    public String getConsultation_set_doctor_name() {
        return consultation_set_doctor_name;
    }

    public void setConsultation_set_doctor_name(String consultation_set_doctor_name) {
        this.consultation_set_doctor_name = consultation_set_doctor_name;
    }

    public String getConsultation_set_doctor_head_pic() {
        return consultation_set_doctor_head_pic;
    }

    public void setConsultation_set_doctor_head_pic(String consultation_set_doctor_head_pic) {
        this.consultation_set_doctor_head_pic = consultation_set_doctor_head_pic;
    }

    public boolean is_patient_apply() {
        return is_patient_apply;
    }

    public void setIs_patient_apply(boolean is_patient_apply) {
        this.is_patient_apply = is_patient_apply;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getConsultation_result() {
        return consultation_result;
    }

    public void setConsultation_result(String consultation_result) {
        this.consultation_result = consultation_result;
    }

    public String getConsultation_opinion() {
        return consultation_opinion;
    }

    public void setConsultation_opinion(String consultation_opinion) {
        this.consultation_opinion = consultation_opinion;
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

    public boolean is_need_patient() {
        return is_need_patient;
    }

    public void setIs_need_patient(boolean is_need_patient) {
        this.is_need_patient = is_need_patient;
    }

    public boolean is_other_doctor() {
        return is_other_doctor;
    }

    public void setIs_other_doctor(boolean is_other_doctor) {
        this.is_other_doctor = is_other_doctor;
    }

    /**
     * Returns the bean's own list, not a copy, so adding to or removing from the result changes
     * what later callers of this getter see; the other three list getters behave the same way.
     */
    public List<PicList> getConsultation_pic_list() {
        return consultation_pic_list;
    }

    public void setConsultation_pic_list(List<PicList> consultation_pic_list) {
        this.consultation_pic_list = consultation_pic_list;
    }

    public List<MemberList> getAttent_member_list() {
        return attent_member_list;
    }

    public void setAttent_member_list(List<MemberList> attent_member_list) {
        this.attent_member_list = attent_member_list;
    }

    public List<PatientList> getConsultation_patient_list() {
        return consultation_patient_list;
    }

    public void setConsultation_patient_list(List<PatientList> consultation_patient_list) {
        this.consultation_patient_list = consultation_patient_list;
    }

    public List<WatchDoctorList> getConsultation_watch_doctor_list() {
        return consultation_watch_doctor_list;
    }

    public void setConsultation_watch_doctor_list(List<WatchDoctorList> consultation_watch_doctor_list) {
        this.consultation_watch_doctor_list = consultation_watch_doctor_list;
    }


    /**
     * Inner, not static: an instance can only be created through an existing bean (bean.new
     * PatientList()) and keeps a hidden reference to it, so serializing one patient record also
     * writes the whole enclosing bean.
     */
    public class PatientList implements Serializable {
        private String patient_byyy_id;
        private String patient_name;
        private String patient_sex;
        /**
         * Age and sex are strings, so nothing here checks that the age is numeric or limits the
         * values of sex.
         */
        private String patient_age;
        private String diabetes_type_name;
        private String patient_head_pic;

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

        public String getPatient_head_pic() {
            return patient_head_pic;
        }

        public void setPatient_head_pic(String patient_head_pic) {
            this.patient_head_pic = patient_head_pic;
        }
    }

    /**
     * Has only id, name and head picture and no equals or hashCode, so two entries with the same
     * doctor_byyy_id are still distinct list elements, compared by identity.
     */
    public class WatchDoctorList implements Serializable {

        private String doctor_byyy_id;
        private String doctor_name;
        private String doctor_head_pic;

        public String getDoctor_byyy_id() {
            return doctor_byyy_id;
        }

        public void setDoctor_byyy_id(String doctor_byyy_id) {
            this.doctor_byyy_id = doctor_byyy_id;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getDoctor_head_pic() {
            return doctor_head_pic;
        }

        public void setDoctor_head_pic(String doctor_head_pic) {
            this.doctor_head_pic = doctor_head_pic;
        }
    }

    /**
     * Unlike PatientList, each member also has a member_type string whose values are not checked
     * here; diabetes_type_name exists on both classes as separate fields that nothing here keeps
     * in step.
     */
    public class MemberList implements Serializable {

        private String member_type;
        private String member_byyy_id;
        private String member_name;
        private String member_head_pic;
        private String diabetes_type_name;

        public String getMember_type() {
            return member_type;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }

        public String getMember_byyy_id() {
            return member_byyy_id;
        }

        public void setMember_byyy_id(String member_byyy_id) {
            this.member_byyy_id = member_byyy_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_head_pic() {
            return member_head_pic;
        }

        public void setMember_head_pic(String member_head_pic) {
            this.member_head_pic = member_head_pic;
        }

        public String getDiabetes_type_name() {
            return diabetes_type_name;
        }

        public void setDiabetes_type_name(String diabetes_type_name) {
            this.diabetes_type_name = diabetes_type_name;
        }
    }

    /**
     * pic_url is a plain string that is never parsed or validated here, and no check ties
     * object_id to any other field of the bean.
     */
    public class PicList implements Serializable {
        private String id;
        private String pic_url;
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

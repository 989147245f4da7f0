/*
 * Carries one consultation entry together with the patients attached to it. Each value passes
 * through a setter into a private field and comes back through the matching getter with no
 * conversion. Dates, times, ids and daily_total therefore stay Strings and are never checked. The
 * three booleans default to false and the remaining fields to null until set. The outer class and
 * its nested PatientList both implement Serializable for use with Java serialization.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the fields. Changing the field
 * set makes earlier serialized forms unreadable.
 */
public  class ConsultationRecordBean implements Serializable {
    /**
     * date : 会议日期
     * consultation_id : 会诊申请id
     * consultation_set_id : 会诊设置id
     * consultation_title : 会诊主题
     * consultation_memo : 会诊描述
     * doctor_name : 医生姓名
     * doctor_head_pic : 医生头像
     * dept_name : 科室名称
     * hosp_name : 医院
     * hosp_grade : 医院等级
     * title_name : 职称
     * position_name : 职位
     * consultation_date : 会诊日期
     * start_time : 开始时间
     * end_time : 结束时间
     * group_id : 对应群组id
     * is_need_patient : 是否需要患者
     * consultation_room_type : 会诊房间类型
     * is_self_consultation : 是否自己申请的会诊
     * daily_total : 每日数量
     * is_patient_apply : 患者是否申请
     */

    private String date;
    /**
     * The id is held as a String. Nothing here ties it to consultation_set_id, so keeping the two
     * consistent is up to whoever fills the bean.
     */
    private String consultation_id;
    private String consultation_set_id;
    private String consultation_title;
    private String consultation_memo;
    private String doctor_name;
    private String doctor_head_pic;
    private String dept_name;
    private String hosp_name;
    private String hosp_grade;
    private String title_name;
    private String position_name;
    private String consultation_date;
    private String start_time;
    private String end_time;
    private String group_id;
    private boolean is_need_patient;
    private String consultation_room_type;
    private boolean is_self_consultation;
    /**
     * The field notes above do not cover this one. Like the others it is a free String, and no
     * fixed set of values is enforced here.
     */
    private String flag;
    /**
     * The count is stored as text, so summing or comparing daily totals requires parsing. Null
     * means it was never set.
     */
    private String daily_total;
    private boolean is_patient_apply;
    private List<PatientList> consultation_patient_list;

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

    /**
     * The three boolean getters reuse the field name, as in is_self_consultation(),
     * is_patient_apply() and is_need_patient(). They have no getIs_ form, so callers must use
     * these exact names, which differ in shape from the setters'.
     */
    public boolean is_self_consultation() {
        return is_self_consultation;
    }

    public void setIs_self_consultation(boolean is_self_consultation) {
        this.is_self_consultation = is_self_consultation;
    }

    public boolean is_patient_apply() {
        return is_patient_apply;
    }

    public void setIs_patient_apply(boolean is_patient_apply) {
        this.is_patient_apply = is_patient_apply;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(String consultation_id) {
        this.consultation_id = consultation_id;
    }

    public String getConsultation_set_id() {
        return consultation_set_id;
    }

    public void setConsultation_set_id(String consultation_set_id) {
        this.consultation_set_id = consultation_set_id;
    }

    public boolean is_need_patient() {
        return is_need_patient;
    }

    public void setIs_need_patient(boolean is_need_patient) {
        this.is_need_patient = is_need_patient;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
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

    public String getHosp_grade() {
        return hosp_grade;
    }

    public void setHosp_grade(String hosp_grade) {
        this.hosp_grade = hosp_grade;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDoctor_head_pic() {
        return doctor_head_pic;
    }

    public void setDoctor_head_pic(String doctor_head_pic) {
        this.doctor_head_pic = doctor_head_pic;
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

    public String getDaily_total() {
        return daily_total;
    }

    public void setDaily_total(String daily_total) {
        this.daily_total = daily_total;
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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public List<PatientList> getConsultation_patient_list() {
        return consultation_patient_list;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so edits made to that list afterwards are
     * visible through the getter.
     */
    public void setConsultation_patient_list(List<PatientList> consultation_patient_list) {
        this.consultation_patient_list = consultation_patient_list;
    }

    /**
     * This is an inner class, not a static one, so an instance can only be made from an enclosing
     * ConsultationRecordBean with outer.new PatientList(). Serializing it writes that enclosing
     * bean too.
     */
    public class PatientList implements Serializable {

        /**
         * Unlike the detail bean's MemberList, this row holds no patient id, only display fields,
         * all as Strings.
         */
        private String patient_name;
        private String patient_sex;
        /**
         * Age is a String, so numeric sorting or range checks need a parse, which can fail on
         * empty or non-digit text.
         */
        private String patient_age;
        private String diabetes_type_name;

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
}

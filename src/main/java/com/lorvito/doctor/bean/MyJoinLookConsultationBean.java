/*
 * Holds a page of entries: an int data_account and a list of DataList entries, each describing one
 * team with its members, a patient list of MemberList rows, status codes, times and price.
 * Compared with GonggaoBean's entries, the counts here are Strings, and entries add status,
 * opinion_status, consultation_id, consultation_doctor_team_id and the patient list. DataList and
 * MemberList are both non-static inner classes, so each instance is bound to an enclosing
 * MyJoinLookConsultationBean. All accessors store and return values unchanged.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class MyJoinLookConsultationBean implements Serializable {
    /**
     * As an int this reads 0 when unset, and nothing ties it to data_list.size().
     */
    private int data_account;
    /**
     * Null until set; the setter keeps the caller's list reference.
     */
    private List<DataList> data_list;

    public int getData_account() {
        return data_account;
    }

    public void setData_account(int data_account) {
        this.data_account = data_account;
    }

    public List<DataList> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataList> data_list) {
        this.data_list = data_list;
    }

    /**
     * Because the class is non-static, an entry is created as outer.new DataList() and is
     * serialized together with its enclosing bean.
     */
    public class DataList implements Serializable {

        /**
         * Unlike the int counts in GonggaoBean's entries, the counts here are Strings. Callers
         * must parse them and handle null or non-numeric text, and "0" and null are distinct
         * states.
         */
        private String apply_count;  //申请人数
        /**
         * As a String, a missing code stays null instead of defaulting to 0 as an int would, so
         * callers can tell an unset value apart from "0".
         */
        private String create_type;  //0 阿里云 1一般机构
        private String consultation_announcement_type; //ConCategoryPharm 1 普通申请 2 定向邀请
        private boolean is_current_doctor_belong_to_team; //当前宣传的会诊组有无加入
        private boolean is_current_doctor_have_apply_audit_permission; //当前会诊组有无审批权限
        /**
         * The stage code is text, so it is compared as a string, and nothing checks that a value
         * lies in the listed range.
         */
        private String status;//会诊组申请程序状态(ApplyDrugTeamStateRWH) 0群集成员 1身份提交 2身份审核 3群组审核
        /**
         * Also unchecked text. opinion_status and status are independent fields, and no accessor
         * keeps them consistent with each other.
         */
        private String opinion_status; //会诊意见状态 ConIdtOpinionStatePharm(0 长春供应商 ；1 群组群主切换药企供应商；2 会诊组轮转切换药企供应商)

        private String consultation_set_id;
        /**
         * Stored by reference. consultation_team_member_count is separate text, so nothing keeps
         * it equal to the size of this list.
         */
        private List<TeamMember> con_team_member_list;
        private String consultation_team_member_count;//參与诊疗人数
        private String doctor_byyy_id;
        private String doctor_name;
        private String department_name;
        private String title_name;
        private String hosp_name;
        private String hosp_grade;
        private String head_pic;
        private String team_name;
        private String team_memo;
        private String label_name;
        /**
         * daily_total and real_count are Strings with no numeric check, so comparing them means
         * parsing both first.
         */
        private String daily_total;
        private String real_count;
        /**
         * Dates and times stay raw text; no accessor parses them or checks that start_time comes
         * before end_time.
         */
        private String consultation_date;
        private String start_time;
        private String end_time;
        /**
         * The elements are this class's own MemberList inner type, and the list is null until set.
         */
        private List<MemberList> con_patient_member_list; //患者姓名信息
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

        /**
         * consultation_id is declared below its accessors. It is a separate field from
         * consultation_set_id and consultation_doctor_team_id, and each of the three is set
         * independently; none is derived from another.
         */
        public String getConsultation_id() {
            return consultation_id;
        }

        public void setConsultation_id(String consultation_id) {
            this.consultation_id = consultation_id;
        }

        private String consultation_id;

        public List<MemberList> getCon_patient_member_list() {
            return con_patient_member_list;
        }

        public void setCon_patient_member_list(List<MemberList> con_patient_member_list) {
            this.con_patient_member_list = con_patient_member_list;
        }

        public String getApply_count() {
            return apply_count;
        }

        public void setApply_count(String apply_count) {
            this.apply_count = apply_count;
        }

        public String getCreate_type() {
            return create_type;
        }

        public void setCreate_type(String create_type) {
            this.create_type = create_type;
        }

        public String getConsultation_announcement_type() {
            return consultation_announcement_type;
        }

        public void setConsultation_announcement_type(String consultation_announcement_type) {
            this.consultation_announcement_type = consultation_announcement_type;
        }

        /**
         * The getter shares the field's name while the setter is named setIs_..., so callers must
         * use these exact names.
         */
        public boolean is_current_doctor_belong_to_team() {
            return is_current_doctor_belong_to_team;
        }

        public void setIs_current_doctor_belong_to_team(boolean is_current_doctor_belong_to_team) {
            this.is_current_doctor_belong_to_team = is_current_doctor_belong_to_team;
        }

        /**
         * Follows the same getter and setter naming pattern as the team-membership flag above.
         */
        public boolean is_current_doctor_have_apply_audit_permission() {
            return is_current_doctor_have_apply_audit_permission;
        }

        public void setIs_current_doctor_have_apply_audit_permission(boolean is_current_doctor_have_apply_audit_permission) {
            this.is_current_doctor_have_apply_audit_permission = is_current_doctor_have_apply_audit_permission;
        }

        public String getConsultation_set_id() {
            return consultation_set_id;
        }

        public void setConsultation_set_id(String consultation_set_id) {
            this.consultation_set_id = consultation_set_id;
        }

        public List<TeamMember> getCon_team_member_list() {
            return con_team_member_list;
        }

        public void setCon_team_member_list(List<TeamMember> con_team_member_list) {
            this.con_team_member_list = con_team_member_list;
        }

        public String getConsultation_team_member_count() {
            return consultation_team_member_count;
        }

        public void setConsultation_team_member_count(String consultation_team_member_count) {
            this.consultation_team_member_count = consultation_team_member_count;
        }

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

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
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

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getTeam_memo() {
            return team_memo;
        }

        public void setTeam_memo(String team_memo) {
            this.team_memo = team_memo;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public String getDaily_total() {
            return daily_total;
        }

        public void setDaily_total(String daily_total) {
            this.daily_total = daily_total;
        }

        public String getReal_count() {
            return real_count;
        }

        public void setReal_count(String real_count) {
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

        public String getConsultation_price() {
            return consultation_price;
        }

        public void setConsultation_price(String consultation_price) {
            this.consultation_price = consultation_price;
        }

        public String getConsultation_doctor_team_id() {
            return consultation_doctor_team_id;
        }

        public void setConsultation_doctor_team_id(String consultation_doctor_team_id) {

            this.consultation_doctor_team_id = consultation_doctor_team_id;
        }

        private String consultation_title;
        private String consultation_memo;
        /**
         * Kept as text like the other ids and null until set.
         */
        private String consultation_doctor_team_id; //会诊组id
        /**
         * start_date is text, so the format shown is only a convention, and other spellings are
         * stored unchanged.
         */
        private String start_date;  //开始日期（格式年月日 例如2017-01-01）
        /**
         * The price is text, so any arithmetic requires the caller to parse it first.
         */
        private String consultation_price;

    }
    /**
     * Holds one patient row for con_patient_member_list. Like DataList it is non-static, so it is
     * created through an outer MyJoinLookConsultationBean instance (outer.new MemberList()) and is
     * serialized along with it.
     */
    public class MemberList implements Serializable {

        private String patient_byyy_id;
        private String patient_name;
        /**
         * Sex is a text code, so callers compare strings, and a null value fits neither listed
         * code.
         */
        private String patient_sex; //ConEnumGenderPharm 0男 1女
        /**
         * Age is text, not a number, so sorting or arithmetic needs parsing first; compared as
         * strings, "9" sorts after "10".
         */
        private String patient_age;
        /**
         * Kept in one String, so any array structure inside it must be parsed by the caller; the
         * accessors never split or change the text.
         */
        private String patient_icd; //格式数组ICD10code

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

        public String getPatient_icd() {
            return patient_icd;
        }

        public void setPatient_icd(String patient_icd) {
            this.patient_icd = patient_icd;
        }
    }
}

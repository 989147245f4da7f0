/*
 * Holds a page of entries: data_account is an int count, and data_list holds DataList entries,
 * each a flat set of fields for one team with its members, times and price. All accessors just
 * store and return values. Nothing checks that data_account matches the size of data_list, and int
 * fields read 0 until they are set. DataList is a non-static inner class, so each entry is tied to
 * an enclosing GonggaoBean instance.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class GonggaoBean implements Serializable {
    /**
     * Because this is an int, a missing value and a real count of zero both read as 0. It is kept
     * separately from data_list and may differ from data_list.size().
     */
    private int data_account;
    /**
     * Null until setData_list runs; the setter keeps the caller's list reference instead of
     * copying it.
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
     * Because the class is not static, creating an entry needs an outer instance (outer.new
     * DataList()). Serializing an entry also writes that enclosing GonggaoBean, which works only
     * because the outer class is Serializable too.
     */
    public class DataList implements Serializable{

        private int apply_count;  //申请人数
        /**
         * As an int this defaults to 0, so an entry whose creator type was never set reads the
         * same as code 0.
         */
        private int create_type;  //0 阿里云 1一般机构
        /**
         * Unlike create_type, this code is a String, so callers compare it as text, e.g.
         * "1".equals(...). A null value matches neither code.
         */
        private String consultation_announcement_type; //ConCategoryPharm 1 普通申请 2 定向邀请
        private boolean is_current_doctor_belong_to_team; //当前宣传的会诊组有无加入
        private boolean is_current_doctor_have_apply_audit_permission; //当前会诊组有无审批权限

        private String consultation_set_id;
        /**
         * Stored by reference. consultation_team_member_count is a separate int, so nothing keeps
         * it equal to the size of this list.
         */
        private List<TeamMember> con_team_member_list;
        private int consultation_team_member_count;//參与诊疗人数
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
         * daily_total and real_count are independent ints; no accessor caps real_count at
         * daily_total or rejects negative values.
         */
        private int daily_total;
        private int real_count;
        /**
         * Dates and times are kept as raw Strings. Nothing parses them or checks that start_time
         * comes before end_time, so format and order checks fall to callers.
         */
        private String consultation_date;
        private String start_time;
        private String end_time;

        public int getApply_count() {
            return apply_count;
        }

        public void setApply_count(int apply_count) {
            this.apply_count = apply_count;
        }

        public int getCreate_type() {
            return create_type;
        }

        public void setCreate_type(int create_type) {
            this.create_type = create_type;
        }

        public String getConsultation_announcement_type() {
            return consultation_announcement_type;
        }

        public void setConsultation_announcement_type(String consultation_announcement_type) {
            this.consultation_announcement_type = consultation_announcement_type;
        }

        /**
         * The getter carries the field's own name instead of an is- or get- prefix, while the
         * setter is named setIs_...; callers must use these exact names.
         */
        public boolean is_current_doctor_belong_to_team() {
            return is_current_doctor_belong_to_team;
        }

        public void setIs_current_doctor_belong_to_team(boolean is_current_doctor_belong_to_team) {
            this.is_current_doctor_belong_to_team = is_current_doctor_belong_to_team;
        }

        /**
         * Uses the same naming as the team-membership flag: the getter is named after the field,
         * and the setter is prefixed with setIs_.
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

        public int getConsultation_team_member_count() {
            return consultation_team_member_count;
        }

        public void setConsultation_team_member_count(int consultation_team_member_count) {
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

        /**
         * These accessors come before the declarations of the last five fields, which Java allows
         * because declaration order does not affect access to instance fields.
         */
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

        public String getConsultation_set_type() {
            return consultation_set_type;
        }

        public void setConsultation_set_type(String consultation_set_type) {
            this.consultation_set_type = consultation_set_type;
        }

        private String consultation_title;
        private String consultation_memo;
        /**
         * start_date is plain text, so the format in the comment is only a convention; any other
         * spelling is stored unchanged.
         */
        private String start_date;  //开始日期（格式年月日 例如2017-01-01）
        /**
         * The price is text, not a number, so any arithmetic on it needs the caller to parse it
         * first.
         */
        private String consultation_price;
        /**
         * The set type is a String, and no accessor checks its allowed values.
         */
        private String consultation_set_type;



    }
}

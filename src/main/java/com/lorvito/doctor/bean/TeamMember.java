/*
 * Holds one team member's display data, all as Strings with plain getters and setters and no
 * logic; unset fields read as null. TeamBean and TeamBeanForApply both keep lists of these
 * objects.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TeamMember implements Serializable {

    /**
     * title_name: 职称
     * hosp_name: 医院名称
     * consultation_doctor_team_member_id: 团队成员ID
     * head_pic: 头像地址
     * doctor_byyy_id: 医生ID
     * doctor_name: 医生姓名
     * department_name: 科室名称
     */

    private String head_pic;
    /**
     * The doctor's own id, distinct from consultation_doctor_team_member_id below, which
     * identifies this membership entry; neither is derived from the other here.
     */
    private String doctor_byyy_id;
    private String title_name;
    private String hosp_name;
    private String consultation_doctor_team_member_id;
    private String doctor_name;
    private String department_name;

    /**
     * Accessor pairs only store and return the field, with no null or format check.
     */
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

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getConsultation_doctor_team_member_id() {
        return consultation_doctor_team_member_id;
    }

    public void setConsultation_doctor_team_member_id(String consultation_doctor_team_member_id) {
        this.consultation_doctor_team_member_id = consultation_doctor_team_member_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }
}

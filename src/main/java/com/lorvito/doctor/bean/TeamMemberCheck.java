/*
 * Holds one team join request record: team and member entry ids, doctor, hospital, request date
 * and memo, team name and current status, all Strings with plain getters and setters. Nothing is
 * computed or checked, so the status and date are whatever text was stored, and unset fields read
 * as null.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class TeamMemberCheck implements Serializable {

    /**
     * hosp_name : 医院名称
     * consultation_doctor_team_id : 团队ID
     * doctor_name : 医生姓名
     * opinion_status : 待审批
     * apply_date : 申请日期
     * apply_memo : 请加入
     * team_name : 针灸
     * consultation_doctor_team_member_id : 团队成员ID
     */

    private String hosp_name;
    /**
     * Both this team id and consultation_doctor_team_member_id are kept, so a record can be
     * matched to a team and to a member entry; neither is checked against the other.
     */
    private String consultation_doctor_team_id;
    private String doctor_name;
    /**
     * Status is free text, not an enum; any comparison depends on the exact string stored.
     */
    private String opinion_status;
    private String apply_date;
    private String apply_memo;
    private String team_name;
    private String consultation_doctor_team_member_id;

    /**
     * Each accessor pair stores or returns its field unchanged.
     */
    public String getHosp_name() {
        return hosp_name;
    }

    public void setHosp_name(String hosp_name) {
        this.hosp_name = hosp_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getConsultation_doctor_team_id() {
        return consultation_doctor_team_id;
    }

    public void setConsultation_doctor_team_id(String consultation_doctor_team_id) {
        this.consultation_doctor_team_id = consultation_doctor_team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getConsultation_doctor_team_member_id() {
        return consultation_doctor_team_member_id;
    }

    public void setConsultation_doctor_team_member_id(String consultation_doctor_team_member_id) {
        this.consultation_doctor_team_member_id = consultation_doctor_team_member_id;
    }

    public String getApply_memo() {
        return apply_memo;
    }

    public void setApply_memo(String apply_memo) {
        this.apply_memo = apply_memo;
    }

    public String getApply_date() {
        return apply_date;
    }

    public void setApply_date(String apply_date) {
        this.apply_date = apply_date;
    }

    public String getOpinion_status() {
        return opinion_status;
    }

    public void setOpinion_status(String opinion_status) {
        this.opinion_status = opinion_status;
    }
}

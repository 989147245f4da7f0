/*
 * Holds one doctor team as String fields plus two lists, one of TeamLabel and one of TeamMember,
 * with plain getters and setters and a short toString. Values are kept as given: counts and flags
 * are text, lists are stored by reference, and anything not set stays null. It is Serializable, so
 * the label and member objects are written along with the team.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class TeamBean implements Serializable {

    private String consultation_doctor_team_id;
    private String team_name;
    private String team_memo;
    private String label_name;
    private String recommend;
    private String doctor_byyy_id;
    private String doctor_name;
    private String title_name;
    private String department_name;
    private String hosp_name;
    private String head_pic;
    /**
     * The maximum head count is text; nothing here parses it or compares it with the size of the
     * member list.
     */
    private String person_max_count;
    /**
     * Both lists start null, not empty, so callers must check before iterating.
     */
    private List<TeamLabel> con_team_lable_list;
    private List<TeamMember> con_team_member_list;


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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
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

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getPerson_max_count() {
        return person_max_count;
    }

    public void setPerson_max_count(String person_max_count) {
        this.person_max_count = person_max_count;
    }

    /**
     * Getter and setter share the caller's list object; editing the returned list edits the team.
     */
    public List<TeamLabel> getCon_team_lable_list() {
        return con_team_lable_list;
    }

    public void setCon_team_lable_list(List<TeamLabel> con_team_lable_list) {
        this.con_team_lable_list = con_team_lable_list;
    }

    public List<TeamMember> getCon_team_member_list() {
        return con_team_member_list;
    }

    public void setCon_team_member_list(List<TeamMember> con_team_member_list) {
        this.con_team_member_list = con_team_member_list;
    }

    /**
     * Prints only team_name and the team id under the label DoctorTeamBean, dropping every other
     * field; for team_name "Heart" and id "12" it gives DoctorTeamBean{team_name='Heart',
     * consultation_doctor_team_id='12'}, and an unset field prints as null.
     */
    @Override
    public String toString() {
        return "DoctorTeamBean{" +
                "team_name='" + team_name + '\'' +
                ", consultation_doctor_team_id='" + consultation_doctor_team_id + '\'' +
                '}';
    }
}

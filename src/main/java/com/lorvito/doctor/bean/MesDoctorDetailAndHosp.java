/*
 * Extends MesDoctorDetail with twelve more string fields, so one instance holds the inherited
 * name, type, hospital and department plus personal, placement and profile data, all without
 * setters.
 */
package com.lorvito.doctor.bean;

public class MesDoctorDetailAndHosp extends MesDoctorDetail {
    private String sex;
    /**
     * birthday is a plain String with no format enforced, so date handling is left to the caller.
     */
    private String birthday;
    private String email;
    private String headPic;
    /**
     * hospId and deptId sit beside the inherited hospName and deptName, but nothing here keeps
     * each id consistent with its name.
     */
    private String hospId;
    private String deptId;
    private String attendingDept;
    /**
     * titleId and titleName likewise travel as a separate id and display name that this class
     * never cross-checks.
     */
    private String titleId;
    private String titleName;
    private String introduction;
    private String researchFindings;
    private String memo;

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHospId() {
        return hospId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getAttendingDept() {
        return attendingDept;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getResearchFindings() {
        return researchFindings;
    }

    public String getMemo() {
        return memo;
    }
}

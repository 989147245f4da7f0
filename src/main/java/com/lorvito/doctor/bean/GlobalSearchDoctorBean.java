/*
 * Read-only record of nine string fields named for a doctor: id, name, type, head picture, title,
 * hospital, department, memo and status. Only getters exist, so values arrive by reflection, and
 * letting a caller change one would need a new setter.
 */
package com.lorvito.doctor.bean;

public class GlobalSearchDoctorBean {
    private String doctorId;
    private String doctorName;
    private String doctorType;
    private String headPic;
    private String titleName;
    private String hospName;
    private String deptName;
    private String memo;
    /**
     * status is kept as a raw string with no allowed values enforced here, so callers compare it
     * as text, and null means it was never set.
     */
    private String status;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getMemo() {
        return memo;
    }

    public String getStatus() {
        return status;
    }
}

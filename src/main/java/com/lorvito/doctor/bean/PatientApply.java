/*
 * Record of a patient id, name, sex, age, picture, note and status; only sex and status have
 * setters, so those two alone can be changed after creation.
 */
package com.lorvito.doctor.bean;

public class PatientApply {
    private String patientId;
    private String patientName;
    private String sex;
    /**
     * age is a String, so arithmetic or range checks need it parsed first, and an unset age is
     * null rather than zero.
     */
    private String age;
    private String headPic;
    private String note;
    private String status;

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Read-only base record of a doctor's name, type, hospital name and department name;
 * MesDoctorDetailAndHosp extends it with more fields.
 */
package com.lorvito.doctor.bean;

public class MesDoctorDetail {
    private String doctorName;
    private String doctorType;
    private String hospName;
    private String deptName;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptName() {
        return deptName;
    }
}

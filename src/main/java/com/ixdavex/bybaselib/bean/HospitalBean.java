/*
 * Describes one hospital where a doctor practises, together with the department, pharmacy and
 * review state tied to that practice. Every field is a string with a plain getter and setter, so
 * flags and codes are compared as text and nothing is validated here. It is Serializable so a
 * whole record can be written with Java serialization.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;

/**
 * 执业医院
 */
public class HospitalBean implements Serializable {

    /**
     * The hospital's own ID, distinct from doctorHospId below, which identifies the
     * doctor-to-hospital link.
     */
    private String hospId;// 医院ID
    private String hospName;// 医院名称
    private String deptId;// 科室ID
    private String deptName;// 科室名称
    /**
     * A string flag, so checks must compare against "1" as text; null or any other value means not
     * the default.
     */
    private String isDefault;// 是否默认执业地点：1 是
    private String isSpecial;// 是否特殊医院
    /**
     * Raw review code; statusCN holds its display name, and the two are set separately, so nothing
     * here keeps them in step.
     */
    private String status;// 审核状态
    private String statusCN;// 审核状态名称
    /**
     * Pharmacy ID and name linked to this practice site; both stay null until set.
     */
    private String drugStoreId;// 药房ID
    private String drugStoreName;// 药房名称
    /**
     * Identifies this doctor's practice record at the hospital, not the hospital itself.
     */
    private String doctorHospId;// 医生执业医院ID
    private String address;// 医院地址

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCN() {
        return statusCN;
    }

    public void setStatusCN(String statusCN) {
        this.statusCN = statusCN;
    }

    public String getDrugStoreId() {
        return drugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        this.drugStoreId = drugStoreId;
    }

    public String getDrugStoreName() {
        return drugStoreName;
    }

    public void setDrugStoreName(String drugStoreName) {
        this.drugStoreName = drugStoreName;
    }

    public String getDoctorHospId() {
        return doctorHospId;
    }

    public void setDoctorHospId(String doctorHospId) {
        this.doctorHospId = doctorHospId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

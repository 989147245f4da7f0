/*
 * Serializable record of one patient group belonging to a doctor: its id, name, status, creation
 * date, timestamp and the patients filed under it.
 */
package com.ixdavex.bybaselib.DB.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组
 */
public class Group implements Serializable {

    private String groupId;// 分组ID
    private String groupName;// 分组名称
    private String doctorId;// 医生ID
    private String status;// 状态
    private String createDate;// 创建日期
    private String timestamp;// 时间戳
    private ArrayList<Patient> patientList;// 分组下的患者

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, so changes made through it change this group.
     */
    public ArrayList<Patient> getPatientList() {
        return patientList;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * show here, and null stays null. The copy is shallow: both lists share the same Patient
     * objects.
     */
    public void setPatientList(List<Patient> patientList) {
        this.patientList = patientList == null ? null : new ArrayList<>(patientList);
    }
}

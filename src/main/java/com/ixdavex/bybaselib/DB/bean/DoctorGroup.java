/*
 * Serializable record of one group a doctor has set up: its id, name, status, creation date and
 * the doctors in it. Every field is set and read back unchanged.
 */
package com.ixdavex.bybaselib.DB.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生分组
 */
public class DoctorGroup implements Serializable {

    private String doctorId;// 医生ID
    private String groupId;// 分组ID
    private String groupName;// 分组名称
    private String status;// 状态
    /**
     * Kept as a string; no date parsing or format check happens here.
     */
    private String createDate;// 创建日期
    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show here;
     * it is null until set.
     */
    private List<Doctor> doctorList;// 分组下的医生

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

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

    public List<Doctor> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<Doctor> doctorList) {
        this.doctorList = doctorList;
    }
}

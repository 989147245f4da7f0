/*
 * Serializable record of one patient as a doctor sees them: identity, contact details, the group
 * the patient is filed under, and timestamps for both the patient and the group. Every field is a
 * string that is set and returned unchanged, with no parsing or checks.
 */
package com.ixdavex.bybaselib.DB.bean;

import java.io.Serializable;

/**
 * 患者对象
 */
public class Patient implements Serializable {

    private String patientId;// 患者ID
    /**
     * groupId and groupName are copies held on the patient; nothing here keeps them in step with a
     * Group's own fields.
     */
    private String groupId;// 分组ID
    private String groupName;// 分组名称
    private String doctorId;// 医生ID
    private String patientName;// 患者姓名
    private String headPic;// 头像地址
    /**
     * Stored as given; no set of allowed values is enforced here.
     */
    private String patientSex;// 性别
    /**
     * Kept apart from age; nothing here derives one from the other, so the two can disagree.
     */
    private String birthday;// 生日
    private String address;// 地址
    /**
     * Held apart from areaCode; a full phone number needs both fields.
     */
    private String phoneNo;// 手机号码
    private String areaCode;// 手机区号
    /**
     * patientTimeStamp and groupTimeStamp are plain strings whose format this class does not
     * check.
     */
    private String patientTimeStamp;// 患者时间戳
    private String groupTimeStamp;// 分组时间戳
    /**
     * status and patientStatus are two separate fields; this class sets no rule linking them.
     */
    private String status;// 状态
    private String mainUserId;// 主账号ID
    /**
     * A string, so it is not computed here and may be empty or non-numeric as given.
     */
    private String age;// 年龄
    private String patientStatus;// 患者状态
    private String certificateId;// 证件号码
    /**
     * Not derived from patientName here, so it must be set along with the name to stay matched.
     */
    private String initial;// 姓名首字母

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPatientTimeStamp() {
        return patientTimeStamp;
    }

    public void setPatientTimeStamp(String patientTimeStamp) {
        this.patientTimeStamp = patientTimeStamp;
    }

    public String getGroupTimeStamp() {
        return groupTimeStamp;
    }

    public void setGroupTimeStamp(String groupTimeStamp) {
        this.groupTimeStamp = groupTimeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPatientStatus() {
        return patientStatus;
    }

    public void setPatientStatus(String patientStatus) {
        this.patientStatus = patientStatus;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}

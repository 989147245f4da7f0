/*
 * Holds one doctor record as a mutable bean: every property is a String with a public getter and
 * setter, and the no-argument constructor leaves them all null. Dates, timestamps, codes and flags
 * are all kept as text, which matches the text columns of the doctors table. Because each field is
 * a String and none is transient, implementing Serializable lets a whole instance be written out
 * as it stands.
 */
package com.ixdavex.bybaselib.DB.bean;

import java.io.Serializable;

/**
 * 医生对象
 */

public class Doctor implements Serializable{

    /**
     * A column of the same name exists in the patients table too; any link between the two is only
     * by equal text.
     */
    private String mainUserId;// 主账号ID

    /**
     * Not unique in storage, because the doctors table keys rows on its own id, so a lookup by
     * this value can return several rows.
     */
    private String doctorId; //医生ID
    private String doctorName;// 医生名称
    private String doctorSex;// 医生性别
    private String phoneNo;// 手机号码
    private String email;// 电子邮箱
    /**
     * certificateId is also a patients column; the two hold independent text values.
     */
    private String certificateId;// 医生证件号码
    /**
     * Kept as text with no format check, so the stored form is whatever the setter received.
     */
    private String birthday;// 生日
    private String graduateSchool;// 毕业学校
    private String website;// 医生个人网站
    private String signPassword; //电子签名密码
    /**
     * titleId and titleName are set separately, and nothing here keeps them in agreement.
     */
    private String titleId;// 职称
    private String titleName;//	职称名称
    private String address;// 详细地址
    /**
     * qrCodeNum and qrCode are independent strings; setting one leaves the other as it was.
     */
    private String qrCodeNum;// 二维码编号
    private String qrCode;// 二维码地址
    private String headPic;// 头像地址
    private String signaturePic;// 签名地址名称
    private String practicingPhysician;// 执业医师资格证
    private String practicingPic;// 执业证件地址
    private String memo;// 备注
    private String employeeCardPic;// 医生名片
    private String createDate;// 创建日期
    /**
     * status and relStatus are distinct columns, and this class fixes no set of values for either.
     */
    private String status;// 状态
    private String authDate;// 审核日期
    private String authOpinion;// 审核意见
    private String accountSource; //账号来源
    private String accountId;// 第三方账号
    private String inviteCode;// 邀请码
    private String areaCode;// 地区ID
    private String doctorType;// 医生类别
    private String researchFindings;// 最新研究成果
    private String introduction;// 个人简介
    /**
     * groupId also appears in the groups, patients and doctor_groups tables, each time as plain
     * text.
     */
    private String groupId;// 功能域ID
    private String hospName;// 医院名称
    private String deptName;// 科室
    private String relStatus;
    /**
     * Both timestamps are strings, so comparing them compares text: "9" orders after "10" unless
     * both have the same length.
     */
    private String doctorTimeStamp;// 医生时间戳
    private String groupTimeStamp;// 功能域标记时间戳
    private String relDoctorId;// 关联医生账号id
    private String isVertificate;//实名认证标志

    /**
     * Every field starts null and is filled only through the setters.
     */
    public Doctor(){

    }

    public String getMainUserId() {
        return mainUserId;
    }

    /**
     * Setters store the given reference as is, null included, with no trimming or validation.
     */
    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSex() {
        return doctorSex;
    }

    public void setDoctorSex(String doctorSex) {
        this.doctorSex = doctorSex;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSignPassword() {
        return signPassword;
    }

    public void setSignPassword(String signPassword) {
        this.signPassword = signPassword;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQrCodeNum() {
        return qrCodeNum;
    }

    public void setQrCodeNum(String qrCodeNum) {
        this.qrCodeNum = qrCodeNum;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSignaturePic() {
        return signaturePic;
    }

    public void setSignaturePic(String signaturePic) {
        this.signaturePic = signaturePic;
    }

    public String getPracticingPhysician() {
        return practicingPhysician;
    }

    public void setPracticingPhysician(String practicingPhysician) {
        this.practicingPhysician = practicingPhysician;
    }

    public String getPracticingPic() {
        return practicingPic;
    }

    public void setPracticingPic(String practicingPic) {
        this.practicingPic = practicingPic;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getEmployeeCardPic() {
        return employeeCardPic;
    }

    public void setEmployeeCardPic(String employeeCardPic) {
        this.employeeCardPic = employeeCardPic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthDate() {
        return authDate;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }

    public String getAuthOpinion() {
        return authOpinion;
    }

    public void setAuthOpinion(String authOpinion) {
        this.authOpinion = authOpinion;
    }

    public String getAccountSource() {
        return accountSource;
    }

    public void setAccountSource(String accountSource) {
        this.accountSource = accountSource;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * areaCode is also a patients column; both hold plain text with no check against any region
     * table.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getResearchFindings() {
        return researchFindings;
    }

    public void setResearchFindings(String researchFindings) {
        this.researchFindings = researchFindings;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorTimeStamp() {
        return doctorTimeStamp;
    }

    public void setDoctorTimeStamp(String doctorTimeStamp) {
        this.doctorTimeStamp = doctorTimeStamp;
    }

    /**
     * groupTimeStamp has a same-named column in patients as well as in doctors.
     */
    public String getGroupTimeStamp() {
        return groupTimeStamp;
    }

    public void setGroupTimeStamp(String groupTimeStamp) {
        this.groupTimeStamp = groupTimeStamp;
    }

    public String getRelDoctorId() {
        return relDoctorId;
    }

    public void setRelDoctorId(String relDoctorId) {
        this.relDoctorId = relDoctorId;
    }

    public String getIsVertificate() {
        return isVertificate;
    }

    /**
     * The doctors column carries the same spelling, isVertificate.
     */
    public void setIsVertificate(String isVertificate) {
        this.isVertificate = isVertificate;
    }

    public String getRelStatus() {
        return relStatus;
    }

    /**
     * Changing the value here does not touch any row already stored in the doctors table.
     */
    public void setRelStatus(String relStatus) {
        this.relStatus = relStatus;
    }
}

/*
 * Holds one doctor's account, credential and profile data as mutable String properties plus a list
 * of HospitalBean entries, with a plain getter and setter for every field. Values pass through
 * untouched: nothing is trimmed, parsed, checked or defaulted, so an unset field reads back as
 * null and a flag or fee is whatever text was stored. Fields and accessors are interleaved in no
 * particular order, and their placement carries no meaning.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class structure; adding, removing or retyping a field changes that value, and instances
 * serialized before the change then fail to deserialize with InvalidClassException.
 */
public class DoctorInfoBean implements Serializable {

	private String doctorId;

	private String mainUserId;
	private String doctorName;
	private String doctorSex;
	private String status;

	private String phoneNo;
	private String eMail;

	/**
	 * Dates such as createDate, authDate and birthday are plain text with no enforced format, so
	 * ordering or comparing them needs the caller to parse them first.
	 */
	private String createDate;
	private String memo;

	private String titleId;
	private String titleName;
	/**
	 * Flag fields here and below are Strings, not booleans: callers must compare text, and the
	 * class fixes no set of allowed values, so null, empty and any other text are all stored
	 * alike.
	 */
	private String singleLogFlag;
	private String scientificDoctorFlag;
	private String graduateSchool;
	private String website;
	private String areaCode;
	private String authDate;
	private String qrCode;
	private String multipleLandingFlag;
	private String qrCodeNum;
	private String weightLossDoctorFlag;
	private String accountId;
	private String accountSource;
	private String userId;
	/**
	 * userPwd, token and signPassword are ordinary non-transient fields, so they are written into
	 * the default serialized form along with everything else.
	 */
	private String userPwd;
	private String token;
	/**
	 * isTest follows the same String-flag rule, and its getter is named getIsTest rather than
	 * isTest because the field is a String, not a boolean.
	 */
	private String isTest;

	private String headPic;
	private String signaturePic;

	private String signPassword;
	private String employeeCardPic;
	private String isChatCharge;
	/**
	 * The fee is kept as text; arithmetic needs a caller-side parse such as new
	 * BigDecimal(chargeFee), which throws on null or on text like "12,50", while "12.50" parses to
	 * exactly 12.50.
	 */
	private String chargeFee;
	/**
	 * Serializing an instance requires this list and each HospitalBean in it to be serializable as
	 * well, otherwise writeObject throws NotSerializableException.
	 */
	private List<HospitalBean> doctorHospitals;

	public String getMainUserId() {
		return mainUserId;
	}

	public void setMainUserId(String mainUserId) {
		this.mainUserId = mainUserId;
	}

	public String getIsChatCharge() {
		return isChatCharge;
	}

	public void setIsChatCharge(String isChatCharge) {
		this.isChatCharge = isChatCharge;
	}

	public String getChargeFee() {
		return chargeFee;
	}

	public void setChargeFee(String chargeFee) {
		this.chargeFee = chargeFee;
	}

	/**
	 * Returns the stored list as is, or null when it was never set, so callers iterating it must
	 * check for null first.
	 */
	public List<HospitalBean> getDoctorHospitals() {
		return doctorHospitals;
	}

	/**
	 * Stores the caller's list reference itself, with no copy, so later changes to that list show
	 * through getDoctorHospitals and the reverse.
	 */
	public void setDoctorHospitals(List<HospitalBean> doctorHospitals) {
		this.doctorHospitals = doctorHospitals;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	/**
	 * The accessor names keep the field's lowercase e, giving geteMail and seteMail rather than
	 * getEMail.
	 */
	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	/**
	 * Java allows fields anywhere in the class body, so this second group behaves exactly like the
	 * fields declared at the top.
	 */
	private String certificateId;
	private String birthday;
	private String practicingPhysician;
	private String practicingPic;



	private String address;
	private String inviteCode;

	private String doctorType;
	private String researchFindings;
	private String introduction;
	private String yfzDoctorId;
	private String userAccountInviteCode;
	private String authority;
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

	/**
	 * Declared below the methods that use it, which Java permits because fields are visible
	 * throughout the class body.
	 */
	private String authOpinion;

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

	public String getYfzDoctorId() {
		return yfzDoctorId;
	}

	public void setYfzDoctorId(String yfzDoctorId) {
		this.yfzDoctorId = yfzDoctorId;
	}
	public String getUserAccountInviteCode() {
		return userAccountInviteCode;
	}

	public void setUserAccountInviteCode(String userAccountInviteCode) {
		this.userAccountInviteCode = userAccountInviteCode;
	}
	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getIsTest() {
		return isTest;
	}

	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getSingleLogFlag() {
		return singleLogFlag;
	}

	public void setSingleLogFlag(String singleLogFlag) {
		this.singleLogFlag = singleLogFlag;
	}

	public String getScientificDoctorFlag() {
		return scientificDoctorFlag;
	}

	public void setScientificDoctorFlag(String scientificDoctorFlag) {
		this.scientificDoctorFlag = scientificDoctorFlag;
	}

	public String getWeightLossDoctorFlag() {
		return weightLossDoctorFlag;
	}

	public void setWeightLossDoctorFlag(String weightLossDoctorFlag) {
		this.weightLossDoctorFlag = weightLossDoctorFlag;
	}

	public String getMultipleLandingFlag() {
		return multipleLandingFlag;
	}

	public void setMultipleLandingFlag(String multipleLandingFlag) {
		this.multipleLandingFlag = multipleLandingFlag;
	}

}

/*
 * Keeps the logged-in staff member's session, profile and device state in key-value preferences
 * through SharePreUtil, with each setter and getter pair writing and reading one key. Most keys
 * are PREFIX plus a name, but several are bare names. Lists and beans are stored as JSON through
 * GsonUtil and parsed again on every read, and blank stored text reads back as null.
 * setHospitalList also picks the default hospital, and the four getDoctorHospital getters scan the
 * stored list for the entry flagged "1". Keys that embed the doctor id, such as the prescription
 * password and the video data, depend on setDoctorId having run first, which is why loginOut
 * clears video data before blanking the id.
 */
package com.ixdavex.bybaselib.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 程序名：UserDao.java
 * 功能：  用户信息
 */
public class UserDao {

    /**
     * Prepended to most keys in this class. Changing it means values saved under the old keys are
     * no longer read back.
     */
    public static final String PREFIX = "user_";
    /**
     * Used as the whole key without PREFIX, so it shares the preference namespace with the other
     * bare keys such as "head_pic" and "lat".
     */
    public static final String JPush_ID = "jpush_id";

    /**
     * 清空当前登录用户信息
     */
    public static void loginOut() {
        // This resets only the fields listed below. Nothing here touches the login ids and area
        // codes, the job-login fields, the push id, location, the first-start and guide flags, the
        // version code, or the per-doctor signature password.
        // The video keys hold the doctor id, so this runs while DoctorId is still set.
        VideoConsultationDao.setVideoInitBean(null);
        setUserLoginPwd("");
        setUserToken("");
        setDoctorId("");
        setAccountId("");
        setMainUserId("");
        setHuanXinId("");
        setHuanXinPassword("");
        setCertification_status("");
        setDoctorName("");
        setDoctorSex("");
        setDoctorAreaCode("");
        setDoctorPhoneNo("");
        setDocHeadPic("");
        setDoctorBirthday("");
        setDoctorTitle("");
        setDoctor_type("");
        setSignature_pic("");
        // The null branch of setHospitalList only blanks the list JSON. The default hospital JSON
        // is reset separately by the setDefaultHospital(null) call at the end of this method.
        setHospitalList(null);
        setIxdavexID("");
        setDoctorSex("");
        setInviteCode("");
        setYFZDoctorId("");//医服站的id
        setDoctorInfoBean("");
        setAccountInviteCode("");
        setIsTest("");
        setOperatorAreaCode("");
        setOperatorPhoneNo("");
        setOperatorName("");
        setAssistantUserLoginPwd("");
        setIsIxdavexLogin(false);
        setIsAssistantLogin(true);
        setIsJobLogin(false);
        setAssistantAccountId("");
        setAssistantId("");
        // setDoctorList has no null branch, so this stores whatever GsonUtil.toJson produces for
        // null rather than an empty string. The same holds for setDefaultDdoctor(null) and
        // setDefaultHospital(null) below.
        setDoctorList(null);
        setAuthority(null);
        setTriageDoctorID("");
        setDefaultDdoctor(null);
        setDefaultHospital(null);
    }
    /**
     * The parameter name does not match the value: it stores the operator's area code. The
     * operator area code, phone and name are among the fields loginOut blanks.
     */
    public static void setOperatorAreaCode(String loginid) {
        SharePreUtil.put(PREFIX + "OperatorAreaCode", loginid);
    }

    public static String getOperatorAreaCode() {
        return SharePreUtil.getString(PREFIX + "OperatorAreaCode");
    }
    public static void setOperatorPhoneNo(String loginid) {
        SharePreUtil.put(PREFIX + "OperatorPhoneNo", loginid);
    }

    public static String getOperatorPhoneNo() {
        return SharePreUtil.getString(PREFIX + "OperatorPhoneNo");
    }
    public static void setOperatorName(String loginid) {
        SharePreUtil.put(PREFIX + "operator_name", loginid);
    }

    public static String getOperatorName() {
        return SharePreUtil.getString(PREFIX + "operator_name");
    }

    //是否是登录过百医院（因为百医院的医护人员与普通医生重用了登录入口故）
    public static boolean getIsIxdavexLogin() {
        // The single-argument getBoolean is used, so a missing key returns whatever default
        // SharePreUtil applies. isDingWeiSuccess is the only reader here that passes an explicit
        // default.
        return SharePreUtil.getBoolean(PREFIX + "IsIxdavexLogin");
    }

    //是否是登录过百医院（因为百医院的医护人员与普通医生重用了登录入口故）
    public static void setIsIxdavexLogin(boolean b) {
        SharePreUtil.put(PREFIX + "IsIxdavexLogin", b);
    }


    // 当前登录的医护人员登录手机区域号
    public static void setUserLoginAreacode(String loginid) {
        // This is the login area code. It is a separate key from doctor_AreaCode, which
        // setDoctorAreaCode writes. loginOut blanks doctor_AreaCode but leaves this one.
        SharePreUtil.put(PREFIX + "loginAreacode", loginid);
    }

    public static String getUserLoginAreacode() {
        return SharePreUtil.getString(PREFIX + "loginAreacode");
    }

    // 当前登录的医护人员loginID
    public static void setUserLoginid(String loginid) {
        SharePreUtil.put(PREFIX + "loginid", loginid);
    }

    public static String getUserLoginid() {
        return SharePreUtil.getString(PREFIX + "loginid");
    }

    // 当前登录的医护人员登录密码
    public static void setUserLoginPwd(String loginpwd) {
        // Stored as given under PREFIX + "Loginpwd". loginOut blanks it while the login id stays,
        // so a later screen can still read the id but not the password.
        SharePreUtil.put(PREFIX + "Loginpwd", loginpwd);
    }

    public static String getUserLoginPwd() {
        return SharePreUtil.getString(PREFIX + "Loginpwd");
    }

    //是否是登录过百助手（因为百助手的医护人员与普通医生重用了登录入口故）
    public static boolean getIsAssistantLogin() {
        return SharePreUtil.getBoolean(PREFIX + "IsAssistantLogin");
    }

    //是否是登录过百助手（因为百助手的医护人员与普通医生重用了登录入口故）
    public static void setIsAssistantLogin(boolean b) {
        SharePreUtil.put(PREFIX + "IsAssistantLogin", b);
    }

    /**
     * The assistant login id and area code are kept across loginOut. The assistant password,
     * assistant account id and assistant id are blanked.
     */
    public static void setAssistantUserLoginAreacode(String loginid) {
        SharePreUtil.put(PREFIX + "assistantLoginAreacode", loginid);
    }

    public static String getAssistantUserLoginAreacode() {
        return SharePreUtil.getString(PREFIX + "assistantLoginAreacode");
    }

    // 当前登录的百助手用户loginID
    public static void setAssistantUserLoginid(String loginid) {
        SharePreUtil.put(PREFIX + "assistantLoginid", loginid);
    }

    public static String getAssistantUserLoginid() {
        return SharePreUtil.getString(PREFIX + "assistantLoginid");
    }

    // 当前登录的百助手用户登录密码
    public static void setAssistantUserLoginPwd(String loginpwd) {
        SharePreUtil.put(PREFIX + "assistantLoginpwd", loginpwd);
    }

    public static String getAssistantUserLoginPwd() {
        return SharePreUtil.getString(PREFIX + "assistantLoginpwd");
    }

    //是否是登录过就职登陆
    public static void setIsJobLogin(boolean b) {
        // loginOut writes false here. The job login id, password, hospital suffix and hospital
        // name stored below are kept.
        SharePreUtil.put(PREFIX + "IsJobLogin", b);
    }

    //是否是登录过就职登陆
    public static boolean getIsJobLogin() {
        return SharePreUtil.getBoolean(PREFIX + "IsJobLogin");
    }

    // 就职登陆的id
    public static void setJobLoginId(String jobLoginId) {
        SharePreUtil.put(PREFIX + "jobLoginId", jobLoginId);
    }

    public static String getJobLoginId() {
        return SharePreUtil.getString(PREFIX + "jobLoginId");
    }

    // 就职登陆密码
    public static void setJobLoginPwd(String jobLoginPwd) {
        SharePreUtil.put(PREFIX + "jobLoginPwd", jobLoginPwd);
    }

    public static String getJobLoginPwd() {
        return SharePreUtil.getString(PREFIX + "jobLoginPwd");
    }

    // 就职登陆医院域名
    public static void setJobLoginHospitalSuffix(String jobLoginHospitalSuffix) {
        SharePreUtil.put(PREFIX + "jobLoginHospitalSuffix", jobLoginHospitalSuffix);
    }

    public static String getJobLoginHospitalSuffix() {
        return SharePreUtil.getString(PREFIX + "jobLoginHospitalSuffix");
    }


    // 就职登陆医院名称
    public static void setJobLoginHospitalName(String jobLoginHospitalName) {
        SharePreUtil.put(PREFIX + "jobLoginHospitalName", jobLoginHospitalName);
    }

    public static String getJobLoginHospitalName() {
        return SharePreUtil.getString(PREFIX + "jobLoginHospitalName");
    }

    // 当前登录的医护人员DoctorID
    public static void setDoctorId(String DoctorId) {
        // The doctor id is also part of the keys for the prescription password and for every
        // VideoConsultationDao value. Changing it switches which stored set those methods read and
        // write, so set it before calling them.
        SharePreUtil.put(PREFIX + "DoctorId", DoctorId);
    }

    public static String getDoctorId() {
        return SharePreUtil.getString(PREFIX + "DoctorId");
    }

    // 当前登录的医护人员账户ID
    public static void setAccountId(String accountId) {
        SharePreUtil.put(PREFIX + "accountId", accountId);
    }

    public static String getAccountId() {
        return SharePreUtil.getString(PREFIX + "accountId");
    }

    // 当前登录的医护人员环信账号
    public static void setHuanXinId(String huanxinId) {
        SharePreUtil.put(PREFIX + "huanxinId", huanxinId);
    }

    public static String getHuanXinId() {
        return SharePreUtil.getString(PREFIX + "huanxinId");
    }

    // 当前登录的医护人员环信密码
    public static void setHuanXinPassword(String huanxinPassword) {
        SharePreUtil.put(PREFIX + "huanxinPassword", huanxinPassword);
    }

    public static String getHuanXinPassword() {
        return SharePreUtil.getString(PREFIX + "huanxinPassword");
    }

    // 当前登录的医护人员主账号的用户id
    public static void setMainUserId(String mainUserId) {
        SharePreUtil.put(PREFIX + "mainUserId", mainUserId);
    }

    public static String getMainUserId() {
        return SharePreUtil.getString(PREFIX + "mainUserId");
    }

    // 当前登陆人是医护人员下的哪个助手
    public static String getAssistantId() {
        return SharePreUtil.getString(PREFIX + "assistantId");
    }

    // 当前登陆人是医护人员下的哪个助手
    public static void setAssistantId(String assistantId) {
        SharePreUtil.put(PREFIX + "assistantId", assistantId);
    }

    // 当前助手登录的账号ID
    public static String getAssistantAccountId() {
        return SharePreUtil.getString(PREFIX + "assistant_accountId");
    }

    // 当前助手登录的账号ID
    public static void setAssistantAccountId(String assistant_accountId) {
        SharePreUtil.put(PREFIX + "assistant_accountId", assistant_accountId);
    }

    // 当前登录的医护人员token
    public static void setUserToken(String token) {
        // The token is stored as given and blanked by loginOut.
        SharePreUtil.put(PREFIX + "token", token);
    }

    public static String getUserToken() {
        return SharePreUtil.getString(PREFIX + "token");
    }

    // 是否为科学抗癌的医生
    public static boolean getScientificDoctorFlag() {
        // This flag is not reset by loginOut. It keeps its last value until
        // setScientificDoctorFlag is called again.
        return SharePreUtil.getBoolean(PREFIX + "scientificDoctorFlag");
    }

    // 是否为科学抗癌的医生
    public static void setScientificDoctorFlag(boolean b) {
        SharePreUtil.put(PREFIX + "scientificDoctorFlag", b);
    }

    // 是否为减重医生,用药助手根据是否为减重医生屏蔽可配和推广规则提醒
    public static boolean getWeightLossDoctorFlag() {
        // Like the scientific flag, this is not reset by loginOut.
        return SharePreUtil.getBoolean(PREFIX + "weightLossDoctorFlag");
    }

    // 是否为减重医生,用药助手根据是否为减重医生屏蔽可配和推广规则提醒
    public static void setWeightLossDoctorFlag(boolean b) {
        SharePreUtil.put(PREFIX + "weightLossDoctorFlag", b);
    }

    // 当前登录的医护人员姓名
    public static void setDoctorName(String doctorname) {
        SharePreUtil.put(PREFIX + "doctorname", doctorname);
    }

    public static String getDoctorName() {
        return SharePreUtil.getString(PREFIX + "doctorname");
    }

    // 当前登录的医护人员认证状态
    public static void setCertification_status(String Certification_status) {
        SharePreUtil.put(PREFIX + "Certification_status", Certification_status);
    }

    public static String getCertification_status() {
        return SharePreUtil.getString(PREFIX + "Certification_status");
    }

    // 当前登录的医护人员类型（医生：1，护士：2）
    public static void setDoctor_type(String doctor_type) {
        SharePreUtil.put(PREFIX + "doctor_type", doctor_type);
    }

    public static String getDoctor_type() {
        // A stored "3" is reported as "1", so callers treat that type as a doctor. For example,
        // stored "3" returns "1", while stored "2" or "1" is returned unchanged. The stored value
        // itself is never rewritten.
        if ("3".equals(SharePreUtil.getString(PREFIX + "doctor_type"))) {
            return "1";
        } else {
            return SharePreUtil.getString(PREFIX + "doctor_type");
        }
    }

    // 当前登录的医护人员职称
    public static void setDoctorTitle(String doctortitle) {
        SharePreUtil.put(PREFIX + "doctortitle", doctortitle);
    }

    public static String getDoctorTitle() {
        return SharePreUtil.getString(PREFIX + "doctortitle");
    }


    // 推送的id
    public static void setJPush_ID(String jpush_id) {
        // The push id is written without PREFIX under the JPush_ID constant.
        SharePreUtil.put(JPush_ID, jpush_id);
    }

    public static String getJPush_ID() {
        return SharePreUtil.getString(JPush_ID);
    }

    // 当前登录的医护人员头像
    public static String getDocHeadPic() {
        // The avatar uses a bare key without PREFIX, as do the signature picture, doctorInfoBean,
        // isTest, location, first-start, IxdavexID and TriageDoctorID.
        return SharePreUtil.getString("head_pic");
    }

    /**
     * Stored under the bare key "head_pic". loginOut blanks it through this setter.
     */
    public static void setDocHeadPic(String pic) {
        SharePreUtil.put("head_pic", pic);
    }

    // 当前登录的医护人性别
    public static void setDoctorSex(String Sex) {
        // loginOut calls this setter to blank the sex field.
        SharePreUtil.put(PREFIX + "doctor_sex", Sex);
    }

    public static String getDoctorSex() {
        return SharePreUtil.getString(PREFIX + "doctor_sex");
    }

    // 当前登录的医护人员登录手机区域号
    public static void setDoctorAreaCode(String areaCode) {
        // This is the profile phone area code. It is a separate key from the login area code
        // written by setUserLoginAreacode.
        SharePreUtil.put(PREFIX + "doctor_AreaCode", areaCode);
    }

    public static String getDoctorAreaCode() {
        return SharePreUtil.getString(PREFIX + "doctor_AreaCode");
    }

    // 当前登录的医护人员登录手机号
    public static void setDoctorPhoneNo(String phoneNo) {
        SharePreUtil.put(PREFIX + "doctor_phoneNo", phoneNo);
    }

    public static String getDoctorPhoneNo() {
        return SharePreUtil.getString(PREFIX + "doctor_phoneNo");
    }


    // 当前登录的医护人员签名图片
    public static String getSignature_pic() {
        // The signature picture uses one bare key for all doctors. The prescription password
        // below, by contrast, is kept per doctor id.
        return SharePreUtil.getString("signature_pic");
    }

    public static void setSignature_pic(String signature_pic) {
        SharePreUtil.put("signature_pic", signature_pic);
    }

    // 获取签名密码
    public static String getPrescriptionPwd() {
        // The key is the current doctor id followed by "prescriptionPwd", with no PREFIX. For
        // example, doctor id "1001" reads "1001prescriptionPwd". A stored password therefore
        // survives loginOut and is found again when the same id is set.
        return SharePreUtil.getString(getDoctorId() + "prescriptionPwd");
    }

    // 设置签名密码
    public static void setPrescriptionPwd(String prescriptionPwd) {
        // Call this only after setDoctorId. Otherwise the password is filed under whatever id is
        // stored at that moment.
        SharePreUtil.put(getDoctorId() + "prescriptionPwd", prescriptionPwd);
    }


    // 当前登录的医护人员生日
    public static String getDoctorBirthday() {
        return SharePreUtil.getString(PREFIX + "yfz_doctor_birthday");
    }
    public static void setDoctorBirthday(String doctorBirthday) {
        SharePreUtil.put(PREFIX + "yfz_doctor_birthday", doctorBirthday);
    }

    //获取百艺人员信息
    public static String getDoctorInfoBean() {
        // This returns the raw stored string. Any JSON conversion of the info bean happens in the
        // caller, not here.
        return SharePreUtil.getString("doctorInfoBean");
    }
    //设置百艺人员信息
    public static void setDoctorInfoBean(String doctorInfoBean) {
        SharePreUtil.put("doctorInfoBean", doctorInfoBean);
    }

    //是否是测试环境的成员
    public static String getIsTest(){
        // Stored as a String rather than a boolean, so callers compare the text. loginOut blanks
        // it.
        return SharePreUtil.getString("isTest");
    }
    // 设置成成员
    public static void setIsTest(String isTest) {
        SharePreUtil.put("isTest", isTest);
    }


    public static void setFirstStart(int i){
        // Stored as an int under the key spelled exactly as here. The getter must use the same
        // spelling to read it back.
        SharePreUtil.put("firststary",i);
    }

    public static int getFirstStart(){
       return  SharePreUtil.getInt("firststary");
    }

    /**
     * 保存-获取当前纬度信息
     */
    public static void setLat(String value) {
        // Latitude and longitude use bare keys, while province, city and district below are PREFIX
        // keys. None of them is cleared by loginOut.
        SharePreUtil.put("lat", value);
    }

    public static String getLat() {
        return SharePreUtil.getString("lat");
    }

    /**
     * 保存-获取当前经度信息
     */
    public static void setLng(String value) {
        SharePreUtil.put("lng", value);
    }

    public static String getLng() {
        return SharePreUtil.getString("lng");
    }

    /**
     * 保存-获取当前省份信息
     *
     * @param value
     */
    public static void setLocProvince(String value) {
        // The province is saved under PREFIX + "province" and survives loginOut.
        SharePreUtil.put(PREFIX + "province", value);
    }

    public static String getLocProvince() {
        return SharePreUtil.getString(PREFIX + "province");
    }

    /**
     * 保存-获取当前城市信息
     *
     * @param value
     */
    public static void setLocCity(String value) {
        SharePreUtil.put(PREFIX + "city", value);
    }

    public static String getLocCity() {
        return SharePreUtil.getString(PREFIX + "city");
    }

    /**
     * 保存-获取当前地区信息
     */
    public static void setDistrict(String value) {
        SharePreUtil.put(PREFIX + "District", value);
    }

    public static String getDistrict() {
        return SharePreUtil.getString(PREFIX + "District");
    }

    /**
     *定位是否成功
     */
    public static boolean isDingWeiSuccess() {
        // An explicit default of false is passed, so a device that never recorded a location
        // result reads as unsuccessful.
        return SharePreUtil.getBoolean("DingWeiSuccess",false);
    }

    public static void setDingWeiSuccess(boolean b) {
         SharePreUtil.put("DingWeiSuccess",b);
    }

    /**
     * 获取医生工作过的医院列表
     *
     * @return
     */
    public static List<HospitalBean> getHospitalList() {
        // The list is parsed from JSON on every call. A missing or blank value gives null, not an
        // empty list, so callers must null-check. A stored "[]" is not blank and parses to an
        // empty list.
        String re = SharePreUtil.getString(PREFIX + "hospital_list");
        if (StringUtils.isNotBlank(re))
            return GsonUtil.fromJson(re, new TypeToken<List<HospitalBean>>() {
            });
        else
            return null;
    }

    /**
     * 保存医生工作过的医院列表
     *
     * @param hospitalList
     */
    public static void setHospitalList(List<HospitalBean> hospitalList) {
        // Null input clears the stored list; the stored default hospital keeps its previous value.
        if (hospitalList == null) {
            // Writes an empty string so that getHospitalList's blank check returns null
            // afterwards.
            SharePreUtil.put(PREFIX + "hospital_list", "");
            return;
        }
        // The whole list is saved first. The default hospital is then derived from it, and that
        // derived default is the only other key this method writes.
        SharePreUtil.put(PREFIX + "hospital_list", GsonUtil.toJson(hospitalList));
        // The first entry whose isDefault is exactly "1" becomes the stored default, and the
        // method returns immediately. For example, with [A("0"), B("1"), C("1")], B is saved and C
        // is never looked at.
        for (HospitalBean hospitalBean : hospitalList) {
            if ("1".equals(hospitalBean.getIsDefault())) {
                setDefaultHospital(hospitalBean);
                return;
            }
        }
        // This runs only when no entry is flagged "1". For example, with [A("0")] and no default
        // saved yet, A becomes the default. If a default is already saved, it is kept even when it
        // is absent from the new list. An empty list changes nothing.
        if (getDefaultHospital() == null) {
            if (hospitalList != null && hospitalList.size() > 0) {
                // 如果没有默认医院，默认第一个
                setDefaultHospital(hospitalList.get(0));
            }
        }
    }

    /**
     * 医生默认工作医院
     *
     * @return
     */
    public static String getDoctorHospitalName() {
        // This reads the isDefault flag inside the stored list, not getDefaultHospital. When
        // setHospitalList fell back to the first entry because none was flagged, this still
        // returns "".
        List<HospitalBean> hospitalList = getHospitalList();
        if (hospitalList == null) {
            return "";
        }
        // The first flagged entry wins. Both a null list and a list with no "1" entry return "".
        for (HospitalBean hospitalBean : hospitalList) {
            if ("1".equals(hospitalBean.getIsDefault())) {
                return hospitalBean.getHospName();
            }
        }
        return "";
    }


    /**
     * 医生默认工作医院ID
     *
     * @return
     */
    public static String getDoctorHospitalId() {
        // This uses the same scan as getDoctorHospitalName, so the two always come from the same
        // flagged entry of the same stored list.
        List<HospitalBean> hospitalList = getHospitalList();
        if (hospitalList == null) {
            return "";
        }
        for (HospitalBean hospitalBean : hospitalList) {
            if ("1".equals(hospitalBean.getIsDefault())) {
                return hospitalBean.getHospId();
            }
        }
        return "";
    }

    /**
     * 医生默认工作科室
     *
     * @return
     */
    public static String getDoctorHospitalDeptName() {
        // This gives the department name of the first entry flagged "1", or "" when the list is
        // missing or has no flagged entry.
        List<HospitalBean> hospitalList = getHospitalList();
        if (hospitalList == null) {
            return "";
        }
        for (HospitalBean hospitalBean : hospitalList) {
            if ("1".equals(hospitalBean.getIsDefault())) {
                return hospitalBean.getDeptName();
            }
        }
        return "";
    }

    /**
     * 医生默认工作科室ID
     *
     * @return
     */
    public static String getDoctorHospitalDeptId() {
        // This gives the department id by the same scan, with the same "" result when nothing is
        // flagged.
        List<HospitalBean> hospitalList = getHospitalList();
        if (hospitalList == null) {
            return "";
        }
        for (HospitalBean hospitalBean : hospitalList) {
            if ("1".equals(hospitalBean.getIsDefault())) {
                return hospitalBean.getDeptId();
            }
        }
        return "";
    }


    /**
     * 保存医生默认工作医院科室
     *
     * @param hospitalBean
     */
    public static void setDefaultHospital(HospitalBean hospitalBean) {
        // Any bean, including null from loginOut, is serialized by GsonUtil without a check. The
        // getter treats blank text as no default.
        SharePreUtil.put(PREFIX + "default_hospital", GsonUtil.toJson(hospitalBean));
    }

    /**
     * 获取医生默认工作医院科室
     *
     * @return
     */
    public static HospitalBean getDefaultHospital() {
        // Blank or missing text returns null. Any other text is parsed into a HospitalBean on each
        // call.
        String re = SharePreUtil.getString(PREFIX + "default_hospital");
        if (StringUtils.isNotBlank(re))
            return GsonUtil.fromJson(re, HospitalBean.class);
        else
            return null;
    }

    /**
     * The authority string is stored and returned as is, with no JSON parsing. loginOut passes
     * null to the setter.
     */
    public static String getAuthority() {
        return SharePreUtil.getString(PREFIX + "right_list");

    }

    /**
     * 设置母账号权限
     *
     * @param authority
     */
    public static void setAuthority(String authority) {
        SharePreUtil.put(PREFIX + "right_list", authority);
    }

    /**
     * 获取母账号医生们
     *
     * @return
     */
    public static List<DoctorInfoBean> getDoctorList() {
        // This follows the same pattern as getHospitalList: blank text gives null, and anything
        // else is parsed as a list of DoctorInfoBean.
        String re = SharePreUtil.getString(PREFIX + "doctor_list");
        if (StringUtils.isNotBlank(re))
            return GsonUtil.fromJson(re, new TypeToken<List<DoctorInfoBean>>() {
            });
        else
            return null;
    }

    /**
     * 保存—-母账号医生们
     *
     * @param doctorInfoList
     */
    public static void setDoctorList(List<DoctorInfoBean> doctorInfoList) {
        // The list is serialized without a null or empty check and without picking a default
        // doctor. The default doctor is saved only through setDefaultDdoctor.
        SharePreUtil.put(PREFIX + "doctor_list", GsonUtil.toJson(doctorInfoList));
    }

    /**
     * 保存—或当前选择的默认医生
     *
     * @param doctorInfo
     */
    public static void setDefaultDdoctor(DoctorInfoBean doctorInfo) {
        // This overwrites the saved default doctor with the serialized bean. It does not check
        // that the doctor appears in the stored doctor list.
        SharePreUtil.put(PREFIX + "default_doctor", GsonUtil.toJson(doctorInfo));
    }

    /**
     * 获取当前的默认医生
     *
     * @return
     */
    public static DoctorInfoBean getDefaultDoctor() {
        // Blank text returns null. Other text is parsed as a DoctorInfoBean on every read.
        String re = SharePreUtil.getString(PREFIX + "default_doctor");
        if (StringUtils.isNotBlank(re))
            return GsonUtil.fromJson(re, DoctorInfoBean.class);
        else
            return null;
    }


    /**
     * 当前登录的医护人员YFZDoctorId
     *
     * @param yfzDoctorId
     */

    public static void setYFZDoctorId(String yfzDoctorId) {
        // loginOut blanks this id together with the main doctor id.
        SharePreUtil.put(PREFIX + "yfz_Doctor_id", yfzDoctorId);
    }

    public static String getYFZDoctorId() {
        return SharePreUtil.getString(PREFIX + "yfz_Doctor_id");
    }

    /**
     * 设置推荐人id
     *
     * @param inviteCode
     */
    public static void setInviteCode(String inviteCode) {
        // The invite code and the account page invite code below use separate keys, and loginOut
        // blanks both.
        SharePreUtil.put(PREFIX + "yfz_invite_code", inviteCode);
    }

    public static String getInviteCode() {
        return SharePreUtil.getString(PREFIX + "yfz_invite_code");
    }

    /**
     * 设置账号安全页面的推荐人id
     *
     * @param inviteCode
     */
    public static void setAccountInviteCode(String inviteCode) {
        SharePreUtil.put(PREFIX + "yfz_account_invite_code", inviteCode);
    }

    public static String getAccountInviteCode() {
        return SharePreUtil.getString(PREFIX + "yfz_account_invite_code");
    }

    public static void setGuideViewShowed(boolean b) {
        // loginOut does not reset this, so the flag persists across accounts on the device.
        SharePreUtil.put(PREFIX + "yfz_guide_view_showed", b);
    }

    public static boolean getGuideViewShowed() {
        return SharePreUtil.getBoolean(PREFIX + "yfz_guide_view_showed");
    }


    public static void setversioncode(String versioncode) {
        // The version code is stored as a String under a PREFIX key and is kept across loginOut.
        SharePreUtil.put(PREFIX + "versioncode", versioncode);
    }

    public static String getversioncode() {
        return SharePreUtil.getString(PREFIX + "versioncode");
    }


    //--------------------------------百医院相关信息-----------------
    public static void setIxdavexID(String ixdavexID) {
        // This uses a bare key without PREFIX. loginOut blanks it.
        SharePreUtil.put("IxdavexID", ixdavexID);
    }
    public static String getIxdavexID() {
        return SharePreUtil.getString("IxdavexID");
    }

    public static void  setTriageDoctorID(String triageDoctorID){
        // This uses a bare key without PREFIX. loginOut blanks it along with IxdavexID.
        SharePreUtil.put("TriageDoctorID",triageDoctorID);
    }
    public static String  getTriageDoctorID(){
        return SharePreUtil.getString("TriageDoctorID");
    }

}

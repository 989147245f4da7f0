/*
 * Serializable login result of an assistant account: account and assistant ids, name, login token,
 * phone details and the doctors the assistant works for. Fields are set and returned unchanged.
 */
package com.ixdavex.bybaselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 助手登录信息
 */
public class AssistantInfoBean implements Serializable {

    private String accountId;// 账号ID
    private String assistantId;// 助手ID
    private String assistantName;// 助手姓名
    private String token;// 登录令牌
    private String areaCode;// 手机区号
    /**
     * Kept apart from areaCode; a full phone number needs both fields.
     */
    private String phoneNo;// 手机号码
    /**
     * Stored as passed, not copied, so the caller's later changes show here; it is null until set.
     */
    private List<DoctorInfoBean> doctorList;// 助手所属的医生

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public List<DoctorInfoBean> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorInfoBean> doctorList) {
        this.doctorList = doctorList;
    }
}

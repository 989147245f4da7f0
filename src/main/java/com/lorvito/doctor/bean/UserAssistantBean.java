/*
 * Read-only record of an assistant id, name, area code and phone number, all strings;
 * MesAssistantInfoBean extends it without additions.
 */
package com.lorvito.doctor.bean;

public class UserAssistantBean {
    private String assistantId;
    private String assistantName;
    private String areaCode;
    private String phoneNo;

    public String getAssistantId() {
        return assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}

/*
 * Read-only log entry naming an assistant by name and phone number, together with the operation
 * text and its date, all kept as unparsed strings.
 */
package com.lorvito.doctor.bean;

public class AssistantLogBean {
    private String assistantName;
    private String phoneNo;
    private String operateContent;
    private String operateDate;

    public String getAssistantName() {
        return assistantName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public String getOperateDate() {
        return operateDate;
    }
}

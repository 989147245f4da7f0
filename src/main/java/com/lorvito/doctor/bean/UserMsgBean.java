/*
 * Record of one message: id, type, content, link, send date and an isStatus string. Only isStatus
 * has a setter, so it is the one field callers can update in place after the object is built.
 */
package com.lorvito.doctor.bean;

public class UserMsgBean {
    private String messageId;
    private String messageType;
    private String messageContent;
    private String linkUrl;
    private String sendDate;
    /**
     * isStatus is a string, so its value is compared as text.
     */
    private String isStatus;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }
}

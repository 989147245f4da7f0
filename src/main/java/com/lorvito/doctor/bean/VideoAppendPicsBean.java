/*
 * Describes one extra picture: the sender's id, name and head picture URL, the picture URL and a
 * creation date, all held as strings and returned unchanged by the getters.
 */
package com.lorvito.doctor.bean;

/**
 * Not Serializable; createDate stays a string, so ordering pictures by date needs the caller to
 * parse it first.
 */
public class VideoAppendPicsBean {

    private String picSenderId;
    private String picSenderName;
    private String picSenderHeadPicUrl;
    private String picUrl;
    private String createDate;

    public String getPicSenderId() {
        return picSenderId;
    }

    public void setPicSenderId(String picSenderId) {
        this.picSenderId = picSenderId;
    }

    public String getPicSenderName() {
        return picSenderName;
    }

    public void setPicSenderName(String picSenderName) {
        this.picSenderName = picSenderName;
    }

    public String getPicSenderHeadPicUrl() {
        return picSenderHeadPicUrl;
    }

    public void setPicSenderHeadPicUrl(String picSenderHeadPicUrl) {
        this.picSenderHeadPicUrl = picSenderHeadPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

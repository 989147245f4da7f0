/*
 * Read-only record of one stored message with ten string fields covering ids, type, content,
 * sender picture, receiver, two times, status and duration.
 */
package com.lorvito.doctor.bean;

public class MessageHistoryDataModel {
    private String msgId;
    private String msgType;
    private String msgContent;
    private String senderId;
    private String senderHeadPic;
    private String receiverId;
    /**
     * Two time fields are kept, sendTime and timeStamp, both as strings; this class does not
     * relate them, so callers choose which one to sort or show by.
     */
    private String sendTime;
    private String timeStamp;
    private String status;
    /**
     * duration is a string too, so numeric use needs parsing, and it is null when never set.
     */
    private String duration;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderHeadPic() {
        return senderHeadPic;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getStatus() {
        return status;
    }

    public String getDuration() {
        return duration;
    }
}

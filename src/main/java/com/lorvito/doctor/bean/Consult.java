/*
 * Conversation summary for one patient: ids, name, sex, head picture, message type and content,
 * send time, and an unread count. Only the unread count has a setter, so it is the one field
 * callers can change once the object exists.
 */
package com.lorvito.doctor.bean;

public class Consult {
    private String patientId;
    private String mainUserId;
    private String patientName;
    private String patientSex;
    private String headPic;
    private String msgType;
    private String content;
    private String sendDatetime;
    /**
     * The count is stored as a String, so callers must parse it and handle null or non-numeric
     * text before comparing or adding.
     */
    private String unReadCount;

    public String getPatientId() {
        return patientId;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getSendDatetime() {
        return sendDatetime;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }
}

/*
 * Message summary for one doctor: id, name, head picture, content, send time and unread count, all
 * as strings. Only unReadCount has a setter, so it is the one field callers can change afterward.
 */
package com.lorvito.doctor.bean;

public class ConsultMessage {
    private String doctorId;
    private String doctorName;
    private String headPic;
    private String content;
    private String sendTime;
    /**
     * Kept as text, so it must be parsed before any comparison or addition.
     */
    private String unReadCount;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }
}

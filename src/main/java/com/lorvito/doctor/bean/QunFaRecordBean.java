/*
 * Records one group message a doctor sent to several patients: the joined patient ids and names,
 * the message type and content, and the send time. messageContent is read according to messageType
 * as the field comments describe, so check the type before using the content. toString prints all
 * six fields for logging.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class QunFaRecordBean implements Serializable {
    /**
     * patientIdList and patientNameList are single joined strings, not lists, and this class does
     * not fix the separator, so splitting them depends on the writer's format.
     */
    private String patientIdList;//此处为userID的拼接
    private String patientNameList;//patientIdList集合的姓名集合
    private String doctorId;//发送消息的doctorID
    /**
     * An unset messageType defaults to 0, which the comment maps to text.
     */
    private int messageType;//0是文字1，是图片，2是声音，3是视频
    private String messageContent;//messageType为0时候为文字1为URL时候是图片，2为声音，3为视频
    private String sendDate;//发送时间

    public String getPatientIdList() {
        return patientIdList;
    }

    public void setPatientIdList(String patientIdList) {
        this.patientIdList = patientIdList;
    }

    public String getPatientNameList() {
        return patientNameList;
    }

    public void setPatientNameList(String patientNameList) {
        this.patientNameList = patientNameList;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * Null String fields print as the word null, e.g. doctorId='null', and the full message
     * content and patient names appear in the output.
     */
    @Override
    public String toString() {
        return "QunFaRecordBean{" +
                "patientIdList='" + patientIdList + '\'' +
                ", patientNameList='" + patientNameList + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", messageType=" + messageType +
                ", messageContent='" + messageContent + '\'' +
                ", sendDate='" + sendDate + '\'' +
                '}';
    }
}

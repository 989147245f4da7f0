/*
 * Read-only record of one message: id, type, content, sender id, receiver id and a receive
 * timestamp, all stored as strings.
 */
package com.lorvito.doctor.bean;

public class KeFuXiaoYIHistoryBean {
    private String messageId;
    private String messageType;
    private String messageContent;
    private String sendUserId;
    private String receiveUserId;
    /**
     * The timestamp is a String, not a number, so any ordering or date arithmetic needs the caller
     * to parse it first.
     */
    private String receiveTimestamp;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveTimestamp() {
        return receiveTimestamp;
    }
}

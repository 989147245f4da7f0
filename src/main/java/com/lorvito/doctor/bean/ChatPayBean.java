/*
 * Read-only pair of a conversation status and a charge fee, both stored as strings; the fee must
 * be parsed before any arithmetic.
 */
package com.lorvito.doctor.bean;

public class ChatPayBean {
    private String conversationStatus;
    private String chargeFee;

    public String getConversationStatus() {
        return conversationStatus;
    }

    public String getChargeFee() {
        return chargeFee;
    }
}

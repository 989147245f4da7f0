/*
 * Holds one chat or system message: ids, sender and receiver, type and content, status, send time
 * and a local file path, all as Strings except the int sendend. Besides the plain accessors, two
 * methods derive booleans: isSendend from sendend and isRead from send_status. getId and setId
 * read and write single_message_id, so group_message_id is reachable only through its own
 * accessors.
 */
package com.lorvito.doctor.bean;

/**
 * 消息详细信息，聊天消息或者系统消息，连续的相同消息合并只保留第一条数据
 */
public class MessageInfo {

    /**
     * sendend是自己加的，再小于此消息发送的消息之前的消息都显示发送成功
     */

    private String group_message_id;//群消息的id
    private String single_message_id;//单聊消息的id
    private String remark;
    private String version;//版本号，此消息的变更次数
    private String sender_id;//消息发送人的bydyy_id
    private String message_type;//1.text; 2. picture; 3.audio; 4.video
    private String message_content;//消息内容
    private String bill_id;//账单
    private String send_status;//0正在发送，1发送成功，2已经阅读
    private String receiver_id;//消息接收者
    private String send_time;//采用服务器时间来记录该消息的发生时间

    private String filepath;//本地存储的音频等文件的路径
    /**
     * Defaults to 0 when never set, which isSendend reports as false.
     */
    private int sendend;//id，在他之前的发送成功

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns only the single-chat id; a message that carries just group_message_id yields null
     * here.
     */
    public String getId() {
        return single_message_id;
    }

    public void setId(String single_message_id) {
        this.single_message_id = single_message_id;
    }

    public String getGroup_message_id() {
        return group_message_id;
    }

    public void setGroup_message_id(String group_message_id) {
        this.group_message_id = group_message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSend_status() {
        return send_status;
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    /**
     * True only when sendend is exactly 1. A value of 0, 2 or anything else gives false, while
     * getSendend still returns the raw int.
     */
    public boolean isSendend() {
        return sendend == 1;
    }

    public int getSendend() {
        return sendend;
    }

    public void setSendend(int sendend) {
        this.sendend = sendend;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /*
    是否已读（此消息是单聊）

     */
    public boolean isRead(){
        // Putting the literal first avoids a NullPointerException, so a null send_status simply
        // returns false, as do "0" and "1".
        if ("2".equals(getSend_status())){
            return true;
        }else {
            return false;
        }

    }

    /**
     * receiver_type is null until set, and no accessor checks its values.
     */
    public String getReceiver_type() {
        return receiver_type;
    }

    public void setReceiver_type(String receiver_type) {
        this.receiver_type = receiver_type;
    }

    private String receiver_type;

}

/*
 * Holds one message record as twelve String fields and one int flag, each reached through a plain
 * getter and setter with no other logic. Nothing is computed or checked, so every value comes back
 * exactly as it was set, and an unset String reads as null. The class is Serializable with no
 * serialVersionUID, so Java derives one from the class shape, and adding, removing or renaming a
 * field stops older serialized copies from reading back.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

/**
 * 类描述：特殊消息
 */
public class SpeciaMessageBean implements Serializable {


    /**
     * message_content : 消息内容
     * send_byyy_id : 发送者ID
     * name : 消息名称
     * byyy_id : 用户ID
     * province_name : 省份名称
     * isDoc : 1
     * department_name : 科室名称
     * send_date : 发送日期
     * title_name : 职称名称
     * head_pic : 头像
     * message_id : 消息ID
     * message_content_id : 消息内容ID
     * message_content_type : 1
     */

    private String message_content;
    private String send_byyy_id;
    private String name;
    private String byyy_id;
    private String province_name;
    /**
     * The only primitive field: an unset isDoc reads as 0, not null, so 0 cannot be told apart
     * from a missing value.
     */
    private int isDoc;
    private String department_name;
    private String send_date;
    private String title_name;
    private String head_pic;
    private String message_id;
    private String message_content_id;
    /**
     * Held as text even though the sample value above is a number; the class neither parses nor
     * range-checks it.
     */
    private String message_content_type;

    /**
     * Each accessor pair only passes the reference in and out; no trimming, null check or date
     * format check is made, so send_date keeps whatever text it was given.
     */
    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getByyy_id() {
        return byyy_id;
    }

    public void setByyy_id(String byyy_id) {
        this.byyy_id = byyy_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getSend_byyy_id() {
        return send_byyy_id;
    }

    public void setSend_byyy_id(String send_byyy_id) {
        this.send_byyy_id = send_byyy_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    /**
     * Returns 0 when no value has been stored, since an int field starts at 0.
     */
    public int getIsDoc() {
        return isDoc;
    }

    public void setIsDoc(int isDoc) {
        this.isDoc = isDoc;
    }

    public String getMessage_content_type() {
        return message_content_type;
    }

    public void setMessage_content_type(String message_content_type) {
        this.message_content_type = message_content_type;
    }

    public String getMessage_content_id() {
        return message_content_id;
    }

    public void setMessage_content_id(String message_content_id) {
        this.message_content_id = message_content_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Describes one group-chat member with five String fields and plain accessors. Unlike several
 * neighbouring beans it does not implement Serializable, so it cannot go through Java object
 * serialization as it stands.
 */
package com.lorvito.doctor.bean;

/**
 * 用于展现群聊天页面成员信息
 */

public class GroupMessagePersonBean {

    /**
     * The type code is text, so checks must look like "2".equals(getMember_type()), and a null
     * type matches no code.
     */
    private String member_type;//1患者或患者家属；2管理员；3普通医生
    private String member_byyy_id;
    private String member_name;
    private String member_head_pic;
    private String diabetes_type_name;

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getMember_byyy_id() {
        return member_byyy_id;
    }

    public void setMember_byyy_id(String member_byyy_id) {
        this.member_byyy_id = member_byyy_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_head_pic() {
        return member_head_pic;
    }

    public void setMember_head_pic(String member_head_pic) {
        this.member_head_pic = member_head_pic;
    }

    public String getDiabetes_type_name() {
        return diabetes_type_name;
    }

    public void setDiabetes_type_name(String diabetes_type_name) {
        this.diabetes_type_name = diabetes_type_name;
    }
}

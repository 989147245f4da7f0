/*
 * Mutable holder for one member entry with three snake_case string fields and one boolean flag,
 * each with its own getter and setter.
 */
package com.lorvito.doctor.bean;

public class GroupMessagePersonParamBean {
    private String member_id;
    private String member_role;
    private String member_type;
    /**
     * is_up is a primitive boolean, so it is false rather than null when never set.
     */
    private boolean is_up;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_role() {
        return member_role;
    }

    public void setMember_role(String member_role) {
        this.member_role = member_role;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public boolean getIs_up() {
        return is_up;
    }

    public void setIs_up(boolean is_up) {
        this.is_up = is_up;
    }
}

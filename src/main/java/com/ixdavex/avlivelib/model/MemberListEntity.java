/*
 * Plain serializable holder for one member's id, name, head picture and role, all kept as strings
 * with matching getters and setters. No constructor sets a field, so each value stays null until
 * its setter is called.
 */
package com.ixdavex.avlivelib.model;

import java.io.Serializable;

public class MemberListEntity implements Serializable {
    private String member_id;
    private String member_name;
    private String member_head_pic;
    private String member_role;

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_head_pic(String member_head_pic) {
        this.member_head_pic = member_head_pic;
    }

    public void setMember_role(String member_role) {
        this.member_role = member_role;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_head_pic() {
        return member_head_pic;
    }

    public String getMember_role() {
        return member_role;
    }

}

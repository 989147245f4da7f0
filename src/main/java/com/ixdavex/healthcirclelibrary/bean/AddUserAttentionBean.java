/*
 * Serializable holder for one follow record, linking a host account and the account it follows,
 * each with its role, plus the record's status and creation date. Every field is a string with a
 * plain getter and setter, and the bean does no parsing or checks of its own.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.io.Serializable;

/**
 * 类/接口说明	关注类
 */
public class AddUserAttentionBean implements Serializable {

    private String userAttentionId;//关注ID
    private String hostAccountId;//主机账号ID
    private String hostRole;//主机角色
    private String attentionAccountId;//关注账号ID
    private String attentionRole;//关注角色
    /**
     * Status and creation date are kept as raw strings, so any caller that compares or orders them
     * must parse them itself.
     */
    private String status;//状态
    private String createDate;//创建时间

    public String getUserAttentionId() {
        return userAttentionId;
    }

    public void setUserAttentionId(String userAttentionId) {
        this.userAttentionId = userAttentionId;
    }

    public String getHostAccountId() {
        return hostAccountId;
    }

    public void setHostAccountId(String hostAccountId) {
        this.hostAccountId = hostAccountId;
    }

    public String getHostRole() {
        return hostRole;
    }

    public void setHostRole(String hostRole) {
        this.hostRole = hostRole;
    }

    public String getAttentionAccountId() {
        return attentionAccountId;
    }

    public void setAttentionAccountId(String attentionAccountId) {
        this.attentionAccountId = attentionAccountId;
    }

    public String getAttentionRole() {
        return attentionRole;
    }

    public void setAttentionRole(String attentionRole) {
        this.attentionRole = attentionRole;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

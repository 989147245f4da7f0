/*
 * Holds the answer to whether the current user already follows someone: a string flag and the id
 * of the follow record it refers to.
 */
package com.ixdavex.healthcirclelibrary.bean;

/**
 * 类/接口说明	是否已经关注过人
 */
public class CheckUserAttentionBean {

    private String isAttention;//是否已关注
    private String userAttentionId;//关注ID

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserAttentionId() {
        return userAttentionId;
    }

    public void setUserAttentionId(String userAttentionId) {
        this.userAttentionId = userAttentionId;
    }
}

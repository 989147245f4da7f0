/*
 * One person in a fans or following list. Only the three follow-related fields have setters, so
 * the follow state can be changed in place while the profile fields stay read-only.
 */
package com.ixdavex.healthcirclelibrary.bean;

/**
 * 类/接口说明	粉丝或关注的人
 */
public class FansBean {
    private String accountId;
    private String nickname;
    private String headPicUrl;
    /**
     * An int here, so a doctor check compares with 1.
     */
    private int userRole;//角色（1 医生）
    /**
     * Only 1 and 2 carry meaning. The int default of 0 means neither was ever set.
     */
    private int isAttention;//是否已关注（1 是，2 否）
    private String userAttentionId;//关注ID
    private String myUserAttentionId;//我关注对方的关注ID

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getUserAttentionId() {
        return userAttentionId;
    }

    public void setUserAttentionId(String userAttentionId) {
        this.userAttentionId = userAttentionId;
    }

    public String getMyUserAttentionId() {
        return myUserAttentionId;
    }

    public void setMyUserAttentionId(String myUserAttentionId) {
        this.myUserAttentionId = myUserAttentionId;
    }
}

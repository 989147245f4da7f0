/*
 * Full detail of one post. The hug flag, hug count and comment count have setters, so they can
 * change in place after a hug or a new comment. The rest is read-only.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.util.List;

/**
 * 类/接口说明	贴子详情
 */
public class TieZiDetailBean {
    private String postTitile;
    private String postContent;
    /**
     * Text, so the rich-text check compares with "2".
     */
    private String source;//来源（2 富文本）
    private String accountId;
    private String nickname;
    private String headPicUrl;
    /**
     * Text here, so a doctor check compares with "1".
     */
    private String userRole;//发帖人角色（1 医生）
    private String createDate;
    private String healthCircleId;
    private String healthCircleName;
    /**
     * The int default of 0 reads as not hugged until a 1 is set.
     */
    private int isHug;//是否拥抱（1 是）
    private int hugCount;//拥抱数
    private int postCommentCount;//回帖数
    /**
     * Shares TieziPicBean with TieziBean.
     */
    private List<TieziPicBean> postPicList;

    public String getPostTitile() {
        return postTitile;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getSource() {
        return source;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getHealthCircleId() {
        return healthCircleId;
    }

    public String getHealthCircleName() {
        return healthCircleName;
    }

    public int getIsHug() {
        return isHug;
    }

    public void setIsHug(int isHug) {
        this.isHug = isHug;
    }

    public int getHugCount() {
        return hugCount;
    }

    public void setHugCount(int hugCount) {
        this.hugCount = hugCount;
    }

    public int getPostCommentCount() {
        return postCommentCount;
    }

    public void setPostCommentCount(int postCommentCount) {
        this.postCommentCount = postCommentCount;
    }

    public List<TieziPicBean> getPostPicList() {
        return postPicList;
    }
}

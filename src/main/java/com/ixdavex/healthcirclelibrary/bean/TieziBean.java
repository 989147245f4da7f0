/*
 * One post in a post list. It implements Serializable, so every field type must stay serializable:
 * String, the List and TieziPicBean. Only commentCount can change after creation.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类/接口说明	贴子列表的一条；放进Bundle传给贴子列表页，所以可序列化
 */
public class TieziBean implements Serializable {
    private String postId;
    private String postTitile;//标题
    private String postContent;//内容
    private String accountId;//发帖人
    private String nickname;
    private String headPicUrl;
    private String userRole;//发帖人角色（1 医生）
    private String createDate;
    /**
     * A count kept as text, changed through setCommentCount.
     */
    private String commentCount;//回帖数
    private String manualIsPopular;//人工热门（1 热门，3 跟随自动）
    /**
     * Independent of manualIsPopular. Its comment lists 3 as deferring to this flag.
     */
    private String automaticIsPopular;//自动热门（1 热门）
    private String isRecommend;//推荐（1 是）
    /**
     * Its elements are TieziPicBean, which is Serializable, so the list can travel inside this
     * object.
     */
    private List<TieziPicBean> postPicList;

    public String getPostId() {
        return postId;
    }

    public String getPostTitile() {
        return postTitile;
    }

    public String getPostContent() {
        return postContent;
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getManualIsPopular() {
        return manualIsPopular;
    }

    public String getAutomaticIsPopular() {
        return automaticIsPopular;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public List<TieziPicBean> getPostPicList() {
        return postPicList;
    }
}

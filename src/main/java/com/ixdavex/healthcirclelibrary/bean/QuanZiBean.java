/*
 * Holds one circle in the popular circles list of the health circle square: its name, id,
 * introduction, two picture addresses, creation date, whether the user has joined, the post and
 * member counts and a nickname. Every field is a string with a plain getter and setter, and the
 * class does no conversion or checks.
 */
package com.ixdavex.healthcirclelibrary.bean;

/**
 * 类/接口说明	健康圈广场 热门圈子
 */
public class QuanZiBean {

    private String healthCirclePicUrl;//健康圈美化背景地址
    private String healthCircleIntroduce;//健康圈简介
    private String healthCircleId;
    private String healthCircleName;
    /**
     * A second picture address, kept apart from the background picture above.
     */
    private String healthCircleSmallPicUrl;
    private String createDate;//创建时间
    /**
     * The joined flag is a raw string, so callers test it by comparing strings.
     */
    private String isJoinIn;//是否参加
    /**
     * The post and member counts arrive as strings and must be parsed before any arithmetic or
     * sorting by number.
     */
    private String postCount;//贴子数量
    private String memberCount;//成员数量

    private String nickname;

    public String getHealthCirclePicUrl() {
        return healthCirclePicUrl;
    }

    public void setHealthCirclePicUrl(String healthCirclePicUrl) {
        this.healthCirclePicUrl = healthCirclePicUrl;
    }

    public String getHealthCircleIntroduce() {
        return healthCircleIntroduce;
    }

    public void setHealthCircleIntroduce(String healthCircleIntroduce) {
        this.healthCircleIntroduce = healthCircleIntroduce;
    }

    public String getHealthCircleId() {
        return healthCircleId;
    }

    public void setHealthCircleId(String healthCircleId) {
        this.healthCircleId = healthCircleId;
    }

    public String getHealthCircleName() {
        return healthCircleName;
    }

    public void setHealthCircleName(String healthCircleName) {
        this.healthCircleName = healthCircleName;
    }

    public String getHealthCircleSmallPicUrl() {
        return healthCircleSmallPicUrl;
    }

    public void setHealthCircleSmallPicUrl(String healthCircleSmallPicUrl) {
        this.healthCircleSmallPicUrl = healthCircleSmallPicUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIsJoinIn() {
        return isJoinIn;
    }

    public void setIsJoinIn(String isJoinIn) {
        this.isJoinIn = isJoinIn;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}

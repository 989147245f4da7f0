/*
 * The avatar URL and nickname shared by FriendDetailBean and PersionInfoBean, which extend it.
 * Both fields have setters.
 */
package com.ixdavex.healthcirclelibrary.bean;

/**
 * 类/接口说明	健康圈用户：头像和昵称
 */
public class UserBean {
    private String headPicUrl;
    private String nickname;

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

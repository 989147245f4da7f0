/*
 * Adds a read-only account id and fan count to the avatar and nickname from UserBean.
 */
package com.ixdavex.healthcirclelibrary.bean;

/**
 * 类/接口说明	患者的健康圈资料
 */
public class FriendDetailBean extends UserBean {
    private String accountId;
    private int fansCount;

    public String getAccountId() {
        return accountId;
    }

    public int getFansCount() {
        return fansCount;
    }
}

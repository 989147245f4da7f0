/*
 * Adds read-only following and fan counts to the avatar and nickname from UserBean.
 */
package com.ixdavex.healthcirclelibrary.bean;

/**
 * 类/接口说明	我的健康圈资料及关注数、粉丝数
 */
public class PersionInfoBean extends UserBean {
    private int attentionCount;
    private int fansCount;

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }
}

/*
 * Carries one UserBean. The field is package-visible and has no setter.
 */
package com.ixdavex.healthcirclelibrary.eventbus;

import com.ixdavex.healthcirclelibrary.bean.UserBean;

public class UserInfoEvent {
    UserBean userBean;

    public UserBean getUserBean() {
        return userBean;
    }

    public UserInfoEvent(UserBean userBean) {
        this.userBean = userBean;
    }
}

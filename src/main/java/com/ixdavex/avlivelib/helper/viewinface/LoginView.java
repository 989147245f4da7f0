/*
 * Two no-argument callbacks that report the outcome of a login attempt.
 */
package com.ixdavex.avlivelib.helper.viewinface;

public interface LoginView extends MvpView {

    /**
     * 登录成功
     */
    void loginSucc();

    /**
     * 登录失败
     */
    void loginFail();
}

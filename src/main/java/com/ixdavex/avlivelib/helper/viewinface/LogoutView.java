/*
 * Two no-argument callbacks that report the outcome of a logout attempt.
 */
package com.ixdavex.avlivelib.helper.viewinface;

public interface LogoutView extends MvpView {

    /**
     * 登出成功
     */
    void logoutSucc();

    /**
     * 登出 失败
     */
    void logoutFail();
}

/*
 * A callback with one method that receives the closed alert as a plain Object.
 */
package com.ixdavex.bybaselib.view.alertView;

/**
 * MyAlertView 关闭时的回调
 */
public interface AlertOnDismissListener {
    void onDismiss(Object o);
}

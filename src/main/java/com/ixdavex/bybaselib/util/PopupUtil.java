/*
 * Shows short toasts through a single Toast that is built lazily on the application context and
 * then reused. A new message replaces the text of the visible toast instead of queueing another
 * one.
 */
package com.ixdavex.bybaselib.util;

import android.widget.Toast;

import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 吐丝工具类
 */
public class PopupUtil {
    private static Toast mToast;

    /**
     * 弹出吐丝
     * @param msg
     */
    public static void toast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApplication.CONTEXT, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}

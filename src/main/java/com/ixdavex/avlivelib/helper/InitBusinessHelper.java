package com.ixdavex.avlivelib.helper;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * Starts the IM SDK once for the app, before any login.
 */
public class InitBusinessHelper {

    public static void initApp(Context context) {
        TIMManager.getInstance().init(context);
    }
}

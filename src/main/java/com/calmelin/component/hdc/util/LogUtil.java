package com.calmelin.component.hdc.util;

import android.util.Log;

/**
 * Log lines of the health component, under one tag.
 */
public class LogUtil {

    private static final String TAG = "hdc";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

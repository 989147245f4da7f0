/*
 * Holds static helpers that query the device environment.
 */
package com.ixdavex.bybaselib.util;

import android.os.Environment;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * SD 卡是否可用
     */
    public static boolean isExitsSdcard() {
        // Only the fully mounted state counts; read-only or removed media return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

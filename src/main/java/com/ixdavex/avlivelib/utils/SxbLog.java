package com.ixdavex.avlivelib.utils;

import android.util.Log;

/**
 * Log of the video room. A call logs only when the set level reaches the call's level; OFF silences
 * all.
 */
public class SxbLog {

    public enum SxbLogLevel {
        OFF, INFO, DEBUG, VERBOSE
    }

    private static SxbLogLevel level = SxbLogLevel.VERBOSE;

    public static void setLogLevel(SxbLogLevel logLevel) {
        level = logLevel;
    }

    public static SxbLogLevel getLogLevel() {
        return level;
    }

    public static void v(String tag, String msg) {
        if (level.compareTo(SxbLogLevel.VERBOSE) >= 0) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level.compareTo(SxbLogLevel.DEBUG) >= 0) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level.compareTo(SxbLogLevel.INFO) >= 0) {
            Log.i(tag, msg);
        }
    }
}

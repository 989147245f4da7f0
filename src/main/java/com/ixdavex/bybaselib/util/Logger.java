/*
 * Wraps android.util.Log so that each call first compares the shared static LOG_LEVEL with a
 * per-severity threshold and drops the call unless the level is above it. Each severity has four
 * overloads: message only, message with a Throwable, explicit tag with message, and explicit tag
 * with message and Throwable. All of them read the same static fields on every call, so a change
 * to those fields affects later calls everywhere.
 */
package com.ixdavex.bybaselib.util;

import android.util.Log;

/**
 * A call logs only when LOG_LEVEL is strictly greater than that call's level. With 6, everything
 * logs; 5 drops verbose; 1 silences even errors.
 */
public class Logger {
    /**
     * Public and non-final, so any code can change the tag or level at runtime.
     */
    public static String LOG_TAG = "Test";
    /**
     * The thresholds are public and non-final too, and each method reads its threshold at call
     * time, so reassigning one moves where that severity is cut off.
     */
    public static int ERROR = 1;
    public static int WARN = 2;
    public static int INFO = 3;
    public static int DEBUG = 4;
    public static int VERBOS = 5;
    /**
     * Example: with 3, e (3 > 1) and w (3 > 2) log, while i (3 > 3 is false), d and v are dropped.
     */
    public static int LOG_LEVEL = 6;

    public static void e(String message) {
        if (LOG_LEVEL > ERROR)
            Log.e(LOG_TAG, message);
    }

    public static void w(String message) {
        if (LOG_LEVEL > WARN)
            Log.w(LOG_TAG, message);
    }

    public static void i(String message) {
        if (LOG_LEVEL > INFO)
            Log.i(LOG_TAG, message);
    }

    public static void d(String message) {
        if (LOG_LEVEL > DEBUG)
            Log.d(LOG_TAG, message);
    }

    public static void v(String message) {
        if (LOG_LEVEL > VERBOS)
            Log.v(LOG_TAG, message);
    }

    /**
     * The Throwable goes to Log, which appends its stack trace to the message.
     */
    public static void e(String message, Throwable e) {
        if (LOG_LEVEL > ERROR)
            Log.e(LOG_TAG, message, e);
    }

    public static void w(String message, Throwable e) {
        if (LOG_LEVEL > WARN)
            Log.w(LOG_TAG, message, e);
    }

    public static void i(String message, Throwable e) {
        if (LOG_LEVEL > INFO)
            Log.i(LOG_TAG, message, e);
    }

    public static void d(String message, Throwable e) {
        if (LOG_LEVEL > DEBUG)
            Log.d(LOG_TAG, message, e);
    }

    public static void v(String message, Throwable e) {
        if (LOG_LEVEL > VERBOS)
            Log.v(LOG_TAG, message, e);
    }

    /**
     * The overloads that take a TAG ignore LOG_TAG but still follow LOG_LEVEL.
     */
    public static void e(String TAG, String message) {
        // A call like e("x", null) matches both this overload and e(String, Throwable), so Java
        // rejects it as ambiguous. Cast the null to choose one.
        if (LOG_LEVEL > ERROR)
            Log.e(TAG, message);
    }

    public static void w(String TAG, String message) {
        if (LOG_LEVEL > WARN)
            Log.w(TAG, message);
    }

    public static void i(String TAG, String message) {
        if (LOG_LEVEL > INFO)
            Log.i(TAG, message);
    }

    public static void d(String TAG, String message) {
        if (LOG_LEVEL > DEBUG)
            Log.d(TAG, message);
    }

    public static void v(String TAG, String message) {
        if (LOG_LEVEL > VERBOS)
            Log.v(TAG, message);
    }

    /**
     * These overloads take both an explicit tag and a Throwable, and they follow the same
     * threshold as the shorter forms of each severity.
     */
    public static void e(String TAG, String message, Throwable e) {
        if (LOG_LEVEL > ERROR)
            Log.e(TAG, message, e);
    }

    public static void w(String TAG, String message, Throwable e) {
        if (LOG_LEVEL > WARN)
            Log.w(TAG, message, e);
    }

    public static void i(String TAG, String message, Throwable e) {
        if (LOG_LEVEL > INFO)
            Log.i(TAG, message, e);
    }

    public static void d(String TAG, String message, Throwable e) {
        if (LOG_LEVEL > DEBUG)
            Log.d(TAG, message, e);
    }

    public static void v(String TAG, String message, Throwable e) {
        if (LOG_LEVEL > VERBOS)
            Log.v(TAG, message, e);
    }

}

/*
 * Reads and writes single values in the app's private "config" preferences file, using a fixed
 * default for each type when a key is absent.
 */
package com.ixdavex.bybaselib.Sharepre;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 程序的 SharedPreferences 存取，存于 MyApplication.CONTEXT 的 "config" 文件
 */
public class SharePreUtil {

    public static final String FILE_NAME = "config";

    /**
     * Fetched again on each call from MyApplication.CONTEXT, which is set in
     * MyApplication.onCreate; a call made before that finds a null context and throws
     * NullPointerException.
     */
    private static SharedPreferences getSp() {
        return MyApplication.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply saves in the background; a read right after the put already sees the new value.
     */
    public static void put(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /** 没有存过时为 "" */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    /**
     * Defaults to false, just as getInt defaults to 0. Reading a key that was stored as another
     * type throws ClassCastException.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }
}

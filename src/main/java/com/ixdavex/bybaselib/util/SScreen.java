/*
 * A lazily created singleton that takes a one-time snapshot of the application context's display
 * metrics and converts between dp, pixels and fractions of the screen, rounding half up. Because
 * the size fields are final and filled in the constructor, later changes such as rotation do not
 * update them. isPortrait and isLandscape, by contrast, read the current configuration on every
 * call.
 */
package com.ixdavex.bybaselib.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 屏幕相关帮助类
 */
public class SScreen {

    private static SScreen mInstance;

    /**
     * 获得原始屏幕高度、宽度
     */
    public final float desnity;
    public final int widthPx;
    public final int heightPx;

    /**
     * 根据像素和密度获得的宽度、高度
     */
    public final int widthDp;
    public final int heightDp;

    /**
     * Added before each int cast so that positive results round to the nearest whole number
     * instead of truncating.
     */
    private final float tail = (float) 0.5;

    private SScreen() {
        DisplayMetrics dm = MyApplication.CONTEXT.getResources()
                .getDisplayMetrics();
        desnity = dm.density;

        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;

        // This must come after desnity is assigned, because pxTodp divides by it.
        widthDp = pxTodp(widthPx);
        heightDp = pxTodp(heightPx);
    }

    public static SScreen getInstance() {
        // The instance is built on the first call and then shared by all callers.
        if (mInstance == null)
            mInstance = new SScreen();
        return mInstance;
    }

    // 判断是否为纵向
    public boolean isPortrait() {
        int orientation = MyApplication.CONTEXT.getResources().getConfiguration().orientation;

        if (Configuration.ORIENTATION_PORTRAIT == orientation)
            return true;
        else
            return false;
    }

    // 判断是否为横向
    public boolean isLandscape() {
        int orientation = MyApplication.CONTEXT.getResources().getConfiguration().orientation;

        if (Configuration.ORIENTATION_LANDSCAPE == orientation)
            return true;
        else
            return false;
    }

    // 单位转换dp->px
    public int dpToPx(int value) {
        // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28px.
        return (int) (value * desnity + tail);
    }

    // 单位转换 px->dp
    public int pxTodp(int depx) {
        // For example, 1080px at density 2.75 gives about 392.7 + 0.5 = 393.2, which becomes
        // 393dp.
        return (int) (depx / desnity + tail);
    }

    // 将dp数组转换成px数组
    public int[] dpToPx(int[] items) {
        int[] itemsPx = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            itemsPx[i] = dpToPx(items[i]);
        }
        return itemsPx;
    }

    // 根据屏幕宽度百分比换算出具体像素
    public int percentOfScreenWidth(float percent) {
        // percent is a fraction, not a whole number; for example, 0.25 of a 1080px width gives
        // 270.
        return (int) (percent * widthPx + tail);
    }

    // 根据屏幕高度百分比换算出具体像素
    public int percentOfScreenHeight(float percent) {
        return (int) (percent * heightPx + tail);
    }

    // 屏幕的几份之一的宽度
    public int partOfScreenWidth(int part) {
        // widthPx / part is integer division, so the remainder is dropped before tail is added.
        // For example, 1080 / 7 gives 154, and adding 0.5 still gives 154. A part of 0 throws
        // ArithmeticException.
        return (int) (widthPx / part + tail);
    }

    // 屏幕的几份之一的高度
    public int partOfScreenHeight(int part) {
        return (int) (heightPx / part + tail);
    }

    public void printInfo() {
        Logger.i("Test", "widthPx:" + widthPx);
        Logger.i("Test", "heightPx:" + heightPx);
        Logger.i("Test", "widthDp:" + widthDp);
        Logger.i("Test", "heightDp:" + heightDp);
        Logger.i("Test", "desity:" + desnity);
    }
}

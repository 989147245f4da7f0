/*
 * Reads device facts through the app-wide MyApplication.CONTEXT: version code and name, network
 * type, dp-to-pixel conversion, screen width and whether the device is a tablet.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 设备信息
 */
public class TDevice {

    /**
     * Return values of getNetworkType.
     */
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    public static int getVersionCode() {
        return AppUtil.getVersionCode(MyApplication.CONTEXT);
    }

    public static String getVersionName() {
        return AppUtil.getVersionName(MyApplication.CONTEXT);
    }

    /**
     * 网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives NETTYPE_NONE.
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        // Every connected type other than Wi-Fi, for example Ethernet, is reported as
        // NETTYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
    }

    public static float dpToPixel(float dp) {
        // Scales by the desnity field of the SScreen singleton.
        return dp * SScreen.getInstance().desnity;
    }

    public static float getScreenWidth() {
        return SScreen.getInstance().widthPx;
    }

    public static boolean isTablet() {
        // Uses the common 600dp smallest-width threshold, so a rotated phone is never counted as a
        // tablet.
        return MyApplication.CONTEXT.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}

/*
 * Offers static device helpers that delegate to the screen helper, Android settings, the network
 * utility and the camera intent. getDeviceId reads the application context held in
 * MyApplication.CONTEXT, so that must be set before it is called.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;

/**
 * 设备相关工具
 */
public class DeviceUtil {

    public static int dpToPx(int dp) {
        return SScreen.getInstance().dpToPx(dp);
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getDeviceId() {
        // Returns the Settings.Secure ANDROID_ID string for the application context.
        return Settings.Secure.getString(MyApplication.CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable() {
        return OkHttpUtil.isNetworkOn();
    }

    /**
     * 打开相机拍照，照片存到 uri
     */
    public static void takePictureByCamera(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to the uri, and the result Intent's
        // data should not be relied on for the photo. The uri must be writable by the camera app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}

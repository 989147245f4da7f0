/*
 * Provides static helpers for checking paths, emptying a folder tree, asking the media scanner to
 * index a file, and finding the app's private image folder. The gallery update uses
 * MyApplication.CONTEXT, which must be set first.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdavex.bybaselib.app.MyApplication;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    public static boolean fileIsExists(String path) {
        // Blank or null paths return false before any File is built.
        return StringUtils.isNotBlank(path) && new File(path).exists();
    }

    /**
     * 删除文件夹下的所有文件，文件夹本身保留
     */
    public static void clearFileWithPath(String path) {
        // listFiles is null when the path is not a directory or cannot be read; the method then
        // does nothing.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recurses first so a subfolder is empty before its own delete, since File.delete
                // cannot remove a non-empty directory.
                clearFileWithPath(f.getAbsolutePath());
            }
            f.delete();
        }
    }

    /**
     * 通知媒体库刷新该路径
     */
    public static void updateGallery(String path) {
        MyApplication.CONTEXT.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * 保存图片的文件夹，以 "/" 结尾
     */
    public static String getImageDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "images");
        // mkdirs returns false when the folder already exists, so its result is not needed here.
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }
}

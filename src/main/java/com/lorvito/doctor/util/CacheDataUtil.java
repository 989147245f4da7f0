/*
 * Measures and empties the app's internal and external cache directories, reached through
 * MyApplication.CONTEXT. getTotalCacheSize walks both trees, adds up the file lengths and formats
 * the sum. clearAllCache deletes both trees depth first.
 */
package com.lorvito.doctor.util;

import android.content.Context;

import com.ixdavex.bybaselib.app.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs).
 */
public class CacheDataUtil {

    public static String getTotalCacheSize() {
        Context context = MyApplication.CONTEXT;
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache() {
        Context context = MyApplication.CONTEXT;
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) return true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that cannot be deleted and leaves the rest in
                    // place; clearAllCache ignores this result.
                    if (!deleteDir(new File(dir, child))) return false;
                }
            }
        }
        // Deletes the plain file, or the directory once its children are gone, so the cache
        // directory itself is removed as well.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        // listFiles returns null for a directory that cannot be read, which then adds 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    /**
     * 0 gives "0K", 1536 bytes "1.5KB", 3 MB "3MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounds to two decimals half up and drops trailing zeros: 5,000,000 bytes is 4882.8
            // KB and 4.768 MB, which gives "4.77MB". toPlainString keeps 10 KB as "10KB" rather
            // than "1E+1KB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB";
    }
}

/*
 * Turns an image Uri from the gallery into a file path. A file Uri is read directly, and any other
 * Uri is looked up through the content resolver.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选图的 Uri 转文件路径
 */
public class Selectpic {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column, which holds the file path of a media row; a provider
        // without that column may give no path.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when the query finds no row, and always closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

// Stand-in for the app's EaseUI fork: where saved chat pictures go.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** The app's picture folder, ending in a separator, created if missing. */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}

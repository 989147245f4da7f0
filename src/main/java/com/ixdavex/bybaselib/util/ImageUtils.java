/*
 * Reads bitmaps, downsizes and recompresses a photo into a JPEG file under a size limit, and saves
 * bitmaps to storage. Compression decodes in two passes: a bounds-only pass picks a power-of-two
 * sample size, then the real decode uses it. JPEG quality is lowered in steps of 10 until the
 * bytes fit or quality reaches 10.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类：读取、压缩、保存
 */
public class ImageUtils {

    /** 压缩后图片的缓存文件夹，以 "/" 结尾 */
    public static final String CACHE_IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/image/";
    /** 拍照文件夹，接在外部存储目录之后 */
    public static final String CACHE_IMAGE_CAPTURE_PATH = "/doctor/capture/";

    /** 压缩时图片的最大边长 */
    private static final int MAX_SIDE = 1280;

    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 图片缩到最大边长 1280 以内，再降低 JPEG 质量直到不大于 maxKB，写入 dest
     */
    public static boolean compressImageAndSaveToFile(String srcPath, File dest, int maxKB) {
        // With inJustDecodeBounds set, decodeFile fills in outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A non-positive size means the file is missing or not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits 1280. Example for 4000x3000: 4000/1
        // and 4000/2 are both over 1280, and 4000/4 = 1000 fits, so the sample size is 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second decode must run with inJustDecodeBounds false to get real pixels; the decode
        // can still fail, for example when there is too little memory.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, … down to 10 and stops there. A photo still over maxKB at quality
        // 10 is written anyway, so the limit is best effort.
        while (out.size() > maxKB * 1024 && quality > 10) {
            quality -= 10;
            // reset discards the previous attempt so that out.size() measures only the current
            // quality.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is no longer needed because the compressed bytes are in out; recycling frees
        // its pixels before the file write.
        bitmap.recycle();
        try {
            // Creates missing parent folders; the FileOutputStream below reports any failure as an
            // IOException, which makes the method return false.
            dest.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(dest);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片时的文件路径
     */
    public static String createImageFilePath(String fileName) {
        // Only joins the folder and the name; the folder may not exist yet.
        return CACHE_IMAGE_FILE_PATH + fileName;
    }

    /**
     * 图片以 JPEG 保存到 path，并通知媒体库
     */
    public static void saveImageToSD(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        // Creates the folder first, or the stream would fail for a new folder.
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            // The stream is closed even if compress throws, before the media library is told.
            fos.close();
        }
        // Called only after a successful write, so the gallery sees a complete file.
        FileUtil.updateGallery(path);
    }
}

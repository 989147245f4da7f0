/*
 * Builds Universal Image Loader display options, one set for avatars and one for content images.
 * Each call returns a new options object. Both sets cache in memory and on disk, follow the EXIF
 * orientation and decode to RGB_565, which uses two bytes per pixel and has no alpha.
 */
package com.lorvito.doctor.util;

import android.graphics.Bitmap;

import com.lorvito.doctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载（UIL）的显示配置
 */
public class ImageLoaderUtil {

    /** 头像：加载中、空地址和失败时都显示默认头像 */
    public static DisplayImageOptions getUserIconConfig() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)
                .showImageOnFail(R.drawable.default_head_doctor_men)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /** 一般图片：加载中和失败时显示占位图 */
    public static DisplayImageOptions getIconConfig() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.content_image_loading)
                .showImageForEmptyUri(R.drawable.content_image_loading)
                .showImageOnFail(R.drawable.content_image_failed)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}

/*
 * Adapts Picasso to the gallery library's ImageLoader interface. Picker images are decoded from
 * local files, resized to fit the requested box, and kept out of Picasso's memory cache. The
 * bitmap config is fixed when the loader is constructed.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {
    private Bitmap.Config mConfig;

    public PicassoImageLoader() {
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
        this(Bitmap.Config.RGB_565);
    }

    public PicassoImageLoader(Bitmap.Config config) {
        this.mConfig = config;
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {

        // The path is read as a local file path. The same drawable is shown while loading and on
        // error. centerInside scales the image to fit within width by height without cropping.
        // NO_CACHE and NO_STORE skip both reading and writing the memory cache, so every display
        // decodes the file again.
        Picasso.with(activity)
                .load(new File(path))// 原路径
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .config(mConfig)
                .resize(width, height)
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView);


    }

    /**
     * Nothing needs clearing here, because displayImage never stores bitmaps in Picasso's memory
     * cache.
     */
    @Override
    public void clearMemoryCache() {

    }
}

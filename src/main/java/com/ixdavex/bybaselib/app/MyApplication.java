/*
 * Application entry point that publishes the application Context in a static field and sets up
 * Universal Image Loader and GalleryFinal, the latter showing images through PicassoImageLoader.
 */
package com.ixdavex.bybaselib.app;

import android.app.Application;
import android.content.Context;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.ixdavex.bybaselib.util.PicassoImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 程序的 Application：保存全局 Context，启动时初始化图片加载（UIL）和选图（GalleryFinal，用 Picasso 显示）
 */
public class MyApplication extends Application {

    /** 全局 Context，onCreate 后可用 */
    public static Context CONTEXT;

    /** 客服 SDK 是否已初始化 */
    public static boolean isKFSDK = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries start, so SharePreUtil and other users of CONTEXT work from
        // this point on.
        CONTEXT = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        GalleryFinal.init(new CoreConfig.Builder(this, new PicassoImageLoader()).build());
    }
}

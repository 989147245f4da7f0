// Stand-in for the GalleryFinal library: opens its photo screen (device gallery, camera or crop) and hands the pictures to the callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Every open call first stores its request code and callback in static fields, so a later call
 * replaces an earlier one's. All four modes start PhotoSelectActivity with the mode, config and
 * path as extras. succeed and fail report through whichever callback was stored last, and do
 * nothing while none is.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static final int MODE_SINGLE = 0, MODE_MULTI = 1, MODE_CAMERA = 2, MODE_CROP = 3;

    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    static ImageLoader getImageLoader() {
        return coreConfig == null ? null : coreConfig.imageLoader;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_SINGLE, requestCode, config, null, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(MODE_MULTI, requestCode, config, null, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(MODE_CAMERA, requestCode, new FunctionConfig(), null, callback);
    }

    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        open(MODE_CROP, requestCode, config, photoPath, callback);
    }

    private static void open(int mode, int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        if (coreConfig == null) {
            fail("GalleryFinal is not initialised");
            return;
        }
        Intent intent = new Intent(coreConfig.context, PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_MODE, mode)
                .putExtra(PhotoSelectActivity.EXTRA_CONFIG, config)
                .putExtra(PhotoSelectActivity.EXTRA_PATH, photoPath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    static void succeed(List<PhotoInfo> photos) {
        if (callback != null) callback.onHanlderSuccess(requestCode, photos);
    }

    static void fail(String message) {
        if (callback != null) callback.onHanlderFailure(requestCode, message);
    }
}

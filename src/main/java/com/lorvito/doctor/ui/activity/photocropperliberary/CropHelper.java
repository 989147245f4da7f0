/*
 * Runs the two steps of photo cropping through activity results. handleResult takes a successful
 * camera shot and starts CropImageActivity under REQUEST_CROP, with the shot as its source. When
 * that crop result comes back through the same method, the cropped uri, a failure or a cancel goes
 * to the CropHandler. The crop source is the uri held in the handler's CropParams, so it has to be
 * the uri the capture intent wrote to.
 */
package com.lorvito.doctor.ui.activity.photocropperliberary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;

/**
 * 拍照后裁剪：拍照的结果交给裁剪页，裁剪的结果交回 CropHandler
 */
public class CropHelper {

    /** 拍照的请求码 */
    public static final int REQUEST_CAMERA = 128;
    /** 裁剪的请求码 */
    public static final int REQUEST_CROP = 127;

    public static Intent buildCaptureIntent(Uri uri) {
        return CropImage.buildCaptureIntent(uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the call can sit in any onActivityResult.
        if (handler == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) {
            return;
        }
        // Any result other than RESULT_OK counts as a cancel, whether it came from the camera or
        // from the crop screen.
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropCancel();
        } else if (requestCode == REQUEST_CAMERA) {
            Intent intent = new Intent(handler.getContext(), CropImageActivity.class);
            // The camera wrote its picture to this uri, so it must be the same uri that was given
            // to buildCaptureIntent.
            intent.putExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE, handler.getCropParams().uri);
            handler.getContext().startActivityForResult(intent, REQUEST_CROP);
        } else {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A crop reply with no result or no uri is reported as a failure instead of a crop.
            if (result == null || result.getUri() == null) {
                handler.onCropFailed("没有裁剪结果");
            } else {
                handler.onPhotoCropped(result.getUri());
            }
        }
    }

    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        // False when the file is absent or the delete fails; a uri without a path gives false
        // before any file is touched.
        return file.exists() && file.delete();
    }
}

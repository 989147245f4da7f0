// Stand-in for the app's fork of the image cropper: the camera and gallery intents, and the cropped picture the crop screen returns.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImage {

    /** The picture to crop, a Uri extra of the intent that starts CropImageActivity. */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    /** The cropped picture's Uri, in the crop screen's result. */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /** Takes a photo into the given file. */
    public static Intent buildCaptureIntent(Uri uri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /** Picks a picture from the gallery; its Uri comes back as the result's data. */
    public static Intent buildCropFromGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY);
        if (params.outputX > 0) intent.putExtra("outputX", params.outputX).putExtra("outputY", params.outputY);
        return intent;
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped picture, a file Uri. */
        public Uri getUri() {
            return uri;
        }
    }
}

// Stand-in for the app's fork of the image cropper: where a taken photo is written, and the crop shape asked of the gallery.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CropParams {

    /** The file a camera writes the photo to. */
    public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
    int aspectX = 1, aspectY = 1, outputX, outputY;

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }
}

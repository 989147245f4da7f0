package com.ixdavex.avlivelib.listener;

import android.content.Context;
import android.view.OrientationEventListener;

import com.ixdavex.avlivelib.avcontrollers.QavsdkControl;

/**
 * Turns the device orientation into the rotation of the local video (0, 90, 180 or 270 degrees).
 */
public class VideoOrientationEventListener extends OrientationEventListener {

    public VideoOrientationEventListener(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        QavsdkControl.getInstance().setRotation((orientation + 45) / 90 * 90 % 360);
    }
}

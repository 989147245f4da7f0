// Stand-in for the Tencent AV SDK (qavsdk), a host that can't be had here: the camera, a device
// that isn't here. Turning it on or off succeeds and is told to the others in the room.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    public interface CameraPreviewChangeCallback {
        void onCameraPreviewChangeCallback(int cameraId);
    }

    private final AVContext context;
    private boolean cameraOn;
    private int rotation;
    private CameraPreviewChangeCallback previewCallback;

    AVVideoCtrl(AVContext context) {
        this.context = context;
    }

    public void enableCamera(final int cameraId, final boolean enable, final AVCallback callback) {
        cameraOn = enable;
        if (context.getRoom() != null) {
            context.getRoom().cameraChanged(enable);
        }
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                if (enable && previewCallback != null) {
                    previewCallback.onCameraPreviewChangeCallback(cameraId);
                }
                callback.onComplete(0, "");
            }
        });
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraPreviewChangeCallback(CameraPreviewChangeCallback callback) {
        previewCallback = callback;
    }

    /** Rotation of the local picture in degrees (0, 90, 180, 270). */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}

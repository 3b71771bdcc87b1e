/*
 * Stand-in for the UVC camera library's UVCCameraHandler (not served by any registry); the work
 * is in AbstractUVCCameraHandler.
 */
package com.serenegiant.usbcameracommon;

import android.app.Activity;

import com.serenegiant.widget.CameraViewInterface;

public class UVCCameraHandler extends AbstractUVCCameraHandler {

    private UVCCameraHandler(Activity activity, int width, int height) {
        super(activity, width, height);
    }

    /**
     * The encoder type and the preview format only matter to a real camera.
     */
    public static UVCCameraHandler createHandler(Activity activity, CameraViewInterface cameraView,
                                                 int encoderType, int width, int height, int format) {
        return new UVCCameraHandler(activity, width, height);
    }
}

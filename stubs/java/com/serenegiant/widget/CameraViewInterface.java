/*
 * Stand-in for the UVC camera library's CameraViewInterface (not served by any registry): the
 * members MainActivity calls.
 */
package com.serenegiant.widget;

import android.graphics.SurfaceTexture;

public interface CameraViewInterface {
    void onResume();

    void onPause();

    SurfaceTexture getSurfaceTexture();
}

/*
 * Callbacks SharedHandler runs on the main thread for START_MEDIA and START_CAMERA.
 */
package com.evvono.iviews.util;

public interface MyInterface {
    void startToMedia();

    void startToCamera();
}

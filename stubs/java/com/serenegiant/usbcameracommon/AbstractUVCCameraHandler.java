/*
 * Stand-in for the UVC camera library's camera handler (not served by any registry), driving the
 * simulated camera of UVCCamera: open and close, preview onto a Surface, still capture to a JPEG
 * of the simulated frame (at the resolution and angle set), and recording to a file. Written from
 * MainActivity's calls; callbacks come as things happen, on the main thread.
 */
package com.serenegiant.usbcameracommon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractUVCCameraHandler extends Handler {

    public interface CameraCallback {
        void onOpen();

        void onClose();

        void onStartPreview();

        void onStopPreview();

        void onStartRecording();

        void onStopRecording();

        void onError(Exception e);
    }

    public interface OnCaptureCompleteCallback {
        void onCaptureComplete(Bitmap bitmap, String outputFile);
    }

    public interface CameraButtonListener {
        void onClickButton();

        void onDoubleButton();
    }

    private final Activity activity;
    private final List<CameraCallback> callbacks = new CopyOnWriteArrayList<>();
    private OnCaptureCompleteCallback captureCompleteCallback;
    private CameraButtonListener cameraButtonListener;
    private UVCCamera camera;
    private Surface previewSurface;
    private FileOutputStream recording;
    private int previewWidth, previewHeight;
    private int resolutionWidth, resolutionHeight;
    private int rotate;
    private boolean soundRecorder;

    protected AbstractUVCCameraHandler(Activity activity, int width, int height) {
        super(Looper.getMainLooper());
        this.activity = activity;
        previewWidth = resolutionWidth = width;
        previewHeight = resolutionHeight = height;
    }

    public void addCallback(CameraCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(CameraCallback callback) {
        callbacks.remove(callback);
    }

    public void setOnCaptureCompleteCallback(OnCaptureCompleteCallback callback) {
        captureCompleteCallback = callback;
    }

    public void setOnCameraButtonListener(CameraButtonListener listener) {
        cameraButtonListener = listener;
    }

    /**
     * The flag only changes the text written into the recording file; no audio is captured, unlike
     * the library, which records sound when it is set.
     */
    public void setIsOpenSoundRecorder(boolean isOpen) {
        soundRecorder = isOpen;
    }

    public void updatePreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * The size of stills and recordings.
     */
    public void updateResolution(int width, int height) {
        resolutionWidth = width;
        resolutionHeight = height;
    }

    /**
     * The angle, 0, 90, 180 or 270, that stills are turned by.
     */
    public void updateRotate(int rotate) {
        this.rotate = rotate;
    }

    public boolean isOpened() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewSurface != null;
    }

    public boolean isRecording() {
        return recording != null;
    }

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        close();
        camera = new UVCCamera();
        camera.open(ctrlBlock);
        camera.setButtonCallback(pressCount -> {
            if (cameraButtonListener != null) {
                if (pressCount > 1) {
                    cameraButtonListener.onDoubleButton();
                } else {
                    cameraButtonListener.onClickButton();
                }
            }
        });
        for (CameraCallback callback : callbacks) {
            callback.onOpen();
        }
    }

    public void startPreview(Surface surface) {
        if (camera == null || previewSurface != null) {
            return;
        }
        // The surface is only kept as the previewing flag and nothing is ever drawn on it, whereas
        // the library's handler renders the camera's frames onto it.
        previewSurface = surface;
        for (CameraCallback callback : callbacks) {
            callback.onStartPreview();
        }
    }

    public void stopPreview() {
        if (previewSurface == null) {
            return;
        }
        stopRecording();
        previewSurface = null;
        for (CameraCallback callback : callbacks) {
            callback.onStopPreview();
        }
    }

    /**
     * Writes a JPEG of the simulated frame, resolutionWidth x resolutionHeight turned by the set
     * angle, into the photo folder.
     */
    public void captureStill() {
        if (!isPreviewing()) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(resolutionWidth, resolutionHeight, Bitmap.Config.ARGB_8888);
        // The still is this uniform dark gray bitmap at the set resolution, not a picture taken
        // from the camera's preview stream as in the library.
        frame.eraseColor(Color.DKGRAY);
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            frame = Bitmap.createBitmap(frame, 0, 0, resolutionWidth, resolutionHeight, matrix, true);
        }
        File file = MediaMuxerWrapper.getCaptureFile(activity, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            reportError(e);
            return;
        }
        if (captureCompleteCallback != null) {
            captureCompleteCallback.onCaptureComplete(frame, file.getPath());
        }
    }

    /**
     * The recording file holds a plain description of the simulated stream, not real video.
     */
    public void startRecording() {
        if (!isPreviewing() || recording != null) {
            return;
        }
        try {
            recording = new FileOutputStream(MediaMuxerWrapper.getCaptureFile(activity, ".mp4"));
            recording.write(("simulated recording " + resolutionWidth + "x" + resolutionHeight
                    + (soundRecorder ? " with sound\n" : " without sound\n")).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            recording = null;
            reportError(e);
            return;
        }
        for (CameraCallback callback : callbacks) {
            callback.onStartRecording();
        }
    }

    public void stopRecording() {
        if (recording == null) {
            return;
        }
        try {
            recording.close();
        } catch (IOException e) {
            reportError(e);
        }
        recording = null;
        for (CameraCallback callback : callbacks) {
            callback.onStopRecording();
        }
    }

    private void reportError(Exception e) {
        for (CameraCallback callback : callbacks) {
            callback.onError(e);
        }
    }

    public void close() {
        stopPreview();
        if (camera != null) {
            camera.destroy();
            camera = null;
            for (CameraCallback callback : callbacks) {
                callback.onClose();
            }
        }
    }

    public void release() {
        close();
        callbacks.clear();
        removeCallbacksAndMessages(null);
    }
}

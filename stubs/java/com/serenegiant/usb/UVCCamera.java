/*
 * Stand-in for the UVC camera library's UVCCamera (not served by any registry), and the simulated
 * USB camera behind it: it lists its frame sizes as JSON in the library's shape and has a
 * hardware button. A run may give it other sizes (a dual-lens camera adds 2560x960).
 */
package com.serenegiant.usb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UVCCamera {
    /**
     * The simulated camera's frame sizes, "WxH", the first being its default.
     */
    public static String[] simulatedSizes = {"640x480", "1280x720", "1920x1080"};
    private static final List<UVCCamera> OPEN_CAMERAS = new CopyOnWriteArrayList<>();

    public interface ButtonCallback {
        void onButton(int pressCount);
    }

    private USBMonitor.UsbControlBlock ctrlBlock;
    private ButtonCallback buttonCallback;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
        OPEN_CAMERAS.add(this);
    }

    /**
     * {"formats":[{"index":1,"type":6,"default":1,"size":["640x480",...]}]}, or null when the
     * camera is not open.
     */
    public synchronized String getSupportedSize() {
        if (ctrlBlock == null) {
            return null;
        }
        try {
            JSONObject format = new JSONObject()
                    .put("index", 1)
                    .put("type", 6)
                    .put("default", 1)
                    .put("size", new JSONArray(simulatedSizes));
            return new JSONObject().put("formats", new JSONArray().put(format)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setButtonCallback(ButtonCallback callback) {
        buttonCallback = callback;
    }

    public synchronized void close() {
        ctrlBlock = null;
        OPEN_CAMERAS.remove(this);
    }

    public synchronized void destroy() {
        close();
        buttonCallback = null;
    }

    /**
     * The simulated camera's hardware button, pressed once or twice in a row; the camera opened
     * last hears it.
     */
    public static void pressButton(int pressCount) {
        if (!OPEN_CAMERAS.isEmpty()) {
            UVCCamera camera = OPEN_CAMERAS.get(OPEN_CAMERAS.size() - 1);
            if (camera.buttonCallback != null) {
                camera.buttonCallback.onButton(pressCount);
            }
        }
    }
}

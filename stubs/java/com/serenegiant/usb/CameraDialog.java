/*
 * Stand-in for the UVC camera library's CameraDialog (not served by any registry): only the
 * parent interface that MainActivity implements.
 */
package com.serenegiant.usb;

public class CameraDialog {

    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}

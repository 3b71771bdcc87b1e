/*
 * Stand-in for the UVC camera library's USBMonitor (not served by any registry), over Android's
 * UsbManager: reports attached and detached devices, asks for permission and hands out a
 * UsbControlBlock once a device may be opened. Written from the app's calls; the listener is
 * called on the main thread.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class USBMonitor {
    public static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * The open connection to one device.
     */
    public static final class UsbControlBlock {
    }

    private final Context context;
    private final OnDeviceConnectListener listener;
    private final UsbManager usbManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UsbDevice, UsbControlBlock> controlBlocks = new HashMap<>();
    private BroadcastReceiver receiver;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Listens for attach, detach and the permission answer, and reports the devices already
     * plugged in through onAttach.
     */
    public synchronized void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        connect(device);
                    } else {
                        listener.onCancel(device);
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    listener.onAttach(device);
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    UsbControlBlock ctrlBlock = controlBlocks.remove(device);
                    if (ctrlBlock != null) {
                        listener.onDisconnect(device, ctrlBlock);
                    }
                    listener.onDettach(device);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            handler.post(() -> listener.onAttach(device));
        }
    }

    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public synchronized void destroy() {
        unregister();
        controlBlocks.clear();
    }

    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (filter == null || filter.matches(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Connects at once when the device is already granted, else asks UsbManager, whose answer
     * comes back as ACTION_USB_PERMISSION.
     */
    public void requestPermission(UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            handler.post(() -> connect(device));
        } else {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            usbManager.requestPermission(device,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
    }

    private void connect(UsbDevice device) {
        UsbControlBlock ctrlBlock = controlBlocks.get(device);
        boolean createNew = ctrlBlock == null;
        if (createNew) {
            // In this stub, the control block is an empty object that opens nothing, unlike the
            // UVC camera library, whose UsbControlBlock opens a UsbDeviceConnection to the device.
            ctrlBlock = new UsbControlBlock();
            controlBlocks.put(device, ctrlBlock);
        }
        listener.onConnect(device, ctrlBlock, createNew);
    }
}

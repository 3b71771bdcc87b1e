/*
 * Stand-in for the UVC camera library's DeviceFilter (not served by any registry): reads the
 * <usb-device> entries of an xml resource and matches devices by vendor, product, class and
 * subclass, each only where given. Written from the app's calls.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DeviceFilter {
    private final int vendorId, productId, deviceClass, deviceSubclass;

    private DeviceFilter(XmlResourceParser parser) {
        vendorId = parser.getAttributeIntValue(null, "vendor-id", -1);
        productId = parser.getAttributeIntValue(null, "product-id", -1);
        deviceClass = parser.getAttributeIntValue(null, "class", -1);
        deviceSubclass = parser.getAttributeIntValue(null, "subclass", -1);
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parser));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        }
        return filters;
    }

    /**
     * The class and subclass match the device's own or one of its interfaces'.
     */
    public boolean matches(UsbDevice device) {
        if ((vendorId != -1 && device.getVendorId() != vendorId)
                || (productId != -1 && device.getProductId() != productId)) {
            return false;
        }
        if (matchesClass(device.getDeviceClass(), device.getDeviceSubclass())) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (matchesClass(usbInterface.getInterfaceClass(), usbInterface.getInterfaceSubclass())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesClass(int clazz, int subclass) {
        return (deviceClass == -1 || clazz == deviceClass) && (deviceSubclass == -1 || subclass == deviceSubclass);
    }
}

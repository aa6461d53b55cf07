/*
 * Looks up a device in UsbManager's device list, keyed by system device name; returns null when
 * the USB service is missing or no device matches.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** 按系统设备名查找已插入的 USB 设备。 */
public class UsbDeviceFinder {

    public static UsbDevice findDevice(Context context, String deviceName) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return manager == null ? null : manager.getDeviceList().get(deviceName);
    }
}

/*
 * Lists attached USB devices on a background thread and hands the list to a callback. A device
 * counts as a printer when any of its interfaces has the printer class. The serial flag chooses
 * whether printers or all other devices are kept, and each kept device gets type 4 or 8 to match.
 */
package com.raldelor.android.print.printer.usbPriter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台列出已插入的 USB 设备：默认为打印机类设备，serial 为 true 时为 USB 转串口设备（非打印机类）。
 */
public class UsbPrintTask {

    private final Context context;
    private final boolean serial;

    public UsbPrintTask(Context context) {
        this(context, false);
    }

    public UsbPrintTask(Context context, boolean serial) {
        this.context = context;
        this.serial = serial;
    }

    /**
     * Starts a new thread on every call; the callback runs on that thread, not on the caller's.
     */
    public void execute(final UsbPrintCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(findDevices());
            }
        }).start();
    }

    private List<PrintJob> findDevices() {
        List<PrintJob> list = new ArrayList<>();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            // Without a USB manager, the callback gets an empty list.
            return list;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            boolean printer = false;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                // One printer-class interface is enough to mark the whole device as a printer.
                printer |= device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER;
            }
            // With serial false, only printers are kept; with serial true, only non-printers are.
            // For example, a device whose only interface is a printer is skipped in a serial scan.
            if (printer != serial) {
                PrintJob job = new PrintJob();
                job.name = device.getDeviceName();
                job.deviceId = device.getDeviceName();
                // The product name can be null, so the device name is shown instead.
                job.deviceName = device.getProductName() == null ? device.getDeviceName() : device.getProductName();
                job.alias = job.deviceName;
                // These values match checkIsDirectUsb and checkIsUsbSerial in PrinterDBModel.
                job.type = serial ? 8 : 4;
                job.path = device.getDeviceName();
                list.add(job);
            }
        }
        return list;
    }
}

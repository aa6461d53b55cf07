/*
 * Prints to a USB device over a bulk OUT endpoint. connect finds the device and claims the first
 * accepted interface that has such an endpoint. writeBytes sends raw data through it, and
 * disconnect releases and closes everything. connect must succeed before writeBytes is called.
 */
package com.raldelor.android.print.printer.usbPriter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import java.io.IOException;

import unnamed.DedicatedPrinterDevice;

/**
 * USB 直连打印机：ESC/POS 字节经批量 OUT 端点写出。printerName 为系统设备名，为空时取第一台打印机类设备。
 */
public class UsbPrinter extends DedicatedPrinterDevice {

    /**
     * Matched against the system device name; empty accepts any device, taking the first match in
     * the manager's device list.
     */
    public String printerName = "";
    protected Context context;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;

    public UsbPrinter(Context context) {
        this.context = context;
    }

    /** 打印机类接口（USB class 7）。 */
    protected boolean accepts(UsbInterface intf) {
        return intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER;
    }

    @Override
    public String getDeviceId() {
        return printerName;
    }

    @Override
    public void connect() throws Exception {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (!TextUtils.isEmpty(printerName) && !TextUtils.equals(printerName, device.getDeviceName())) {
                continue;
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (!accepts(intf)) {
                    continue;
                }
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint ep = intf.getEndpoint(e);
                    // The first bulk OUT endpoint on an accepted interface is used, and the search
                    // stops there.
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        // openDevice returns null when the device cannot be opened, for example
                        // without USB permission; that case and a refused claim both throw.
                        connection = manager.openDevice(device);
                        // Claiming with force set detaches any kernel driver from the interface.
                        if (connection == null || !connection.claimInterface(intf, true)) {
                            throw new IOException("USB 设备无法打开: " + device.getDeviceName());
                        }
                        usbInterface = intf;
                        outEndpoint = ep;
                        return;
                    }
                }
            }
        }
        // Reached when no device, interface and endpoint matched; the message holds the requested
        // name, which is empty when any device was accepted.
        throw new IOException("未找到 USB 打印机: " + printerName);
    }

    @Override
    public void disconnect() {
        // Calling this before connect or twice only resets the fields.
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
        }
        connection = null;
        usbInterface = null;
        outEndpoint = null;
    }

    @Override
    public int writeBytes(byte[] data) throws Exception {
        if (connection == null) {
            // Writing before a successful connect throws instead of sending.
            throw new UsbWriteException("not connected");
        }
        // Returns the byte count that bulkTransfer reports, which is negative on failure; a
        // timeout of 0 or less means 5000 ms.
        return connection.bulkTransfer(outEndpoint, data, data.length, timeout > 0 ? timeout : 5000);
    }
}

/*
 * Rebuilds the printer driver map from the enabled rows of tbPrinter. Each row becomes a driver
 * chosen by its connection type, then receives its paper size, timeout, command type and status.
 * The driver is stored under its printer name. The map is owned by DeviceManager and is cleared
 * and refilled while holding the map's own lock.
 */
package com.raldelor.android.pos.business.print;

import android.content.Context;

import com.raldelor.android.posmodel.print.PrinterDBModel;
import com.raldelor.android.print.printer.usbPriter.UsbPrinter;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.DeviceManager;
import unnamed.PrinterDevice;
import unnamed.SerialPortPrinter;
import unnamed.SocketPrinter;
import unnamed.UsbSerialPrinter;
import unnamed.WifiPrinter;

/**
 * 登录后读取本店启用的打印机，为每台建立驱动放进 DeviceManager（打印机状态轮询用）。
 */
public class PrintSettings {

    /**
     * Each call replaces every entry, so printers that are disabled or deleted drop out of the
     * map.
     */
    public static void init() {
        // Only rows whose fiStatus is "1" are loaded.
        List<PrinterDBModel> printers = SqliteQuery.queryList("posclientdb.sqlite",
                "select * from tbPrinter where fiStatus = ?", PrinterDBModel.class, "1");
        Map<String, PrinterDevice> map = DeviceManager.getInstance().printerMap;
        // The query runs outside the lock; only the clear-and-refill step is synchronized on the
        // map.
        synchronized (map) {
            map.clear();
            for (PrinterDBModel model : printers) {
                PrinterDevice device = create(AppContext.getContext(), model);
                // A row with an unsupported connection type yields null and is left out.
                if (device != null) {
                    PrintFormatter.fill(device, model);
                    device.status = model.fiPrinterStatus;
                    // Entries are keyed by printer name, so when two rows share a name only the
                    // later one is kept.
                    map.put(model.fsPrinterName, device);
                }
            }
        }
    }

    /** 通信方式：1 网口，2 串口，4 USB，7 无线，8 USB 转串口；其他方式不建驱动。 */
    private static PrinterDevice create(Context context, PrinterDBModel model) {
        // fiPrinterCls picks the driver, and each branch copies only the fields that its transport
        // needs.
        switch (model.fiPrinterCls) {
            case 1:
                SocketPrinter socket = new SocketPrinter();
                socket.host = model.fsIP;
                socket.timeoutMs = model.fiTimeOut;
                return socket;
            case 2:
                SerialPortPrinter serial = new SerialPortPrinter();
                serial.baudRate = model.fiInt1;
                // For example, fsStr1 "ttyS1" gives "/dev/ttyS1". Here fiInt1 is the baud rate,
                // but in case 8 it is the device type.
                serial.devicePath = "/dev/" + model.fsStr1;
                return serial;
            case 4:
                UsbPrinter usb = new UsbPrinter(context);
                // A stored name starting with "BYUSB" is replaced by an empty name.
                usb.printerName = model.fsStr1.startsWith("BYUSB") ? "" : model.fsStr1;
                return usb;
            case 7:
                WifiPrinter wifi = new WifiPrinter(context);
                wifi.host = model.fsIP;
                // Always 7 in this branch.
                wifi.printerClass = model.fiPrinterCls;
                return wifi;
            case 8:
                UsbSerialPrinter usbSerial = new UsbSerialPrinter(context);
                usbSerial.printerName = model.fsStr1.startsWith("BYUSB") ? "" : model.fsStr1;
                usbSerial.deviceType = model.fiInt1;
                return usbSerial;
            default:
                return null;
        }
    }
}

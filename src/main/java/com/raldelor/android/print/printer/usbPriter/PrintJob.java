/*
 * One device found by a USB scan. UsbPrintTask fills name, deviceId and path with the system
 * device name, and fills deviceName with the product name or that same name.
 */
package com.raldelor.android.print.printer.usbPriter;

/**
 * USB 查找结果中的一台设备；deviceId 保存到打印机配置 fsStr1，deviceName 用于显示。
 */
public class PrintJob extends UsbPrinterInfo {
    public String deviceName = "";
    public String deviceId = "";

    @Override
    public String toString() {
        return "PrintJob{name=" + name + ", deviceName=" + deviceName + ", deviceId=" + deviceId + "}";
    }
}

/*
 * Plain holder for a USB printer's details; every field starts as an empty string or zero, never
 * null.
 */
package com.raldelor.android.print.printer.usbPriter;

/**
 * USB 设备描述：name 为系统设备名（/dev/bus/usb/...），alias 为显示名。
 */
public class UsbPrinterInfo {
    public String name = "";
    public String alias = "";
    public int type = 0;
    public String path = "";
    public int port = 0;
    public String address = "";
    public int flags = 0;
    public String note = "";
}

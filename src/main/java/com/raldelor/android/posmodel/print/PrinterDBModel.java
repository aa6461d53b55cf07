/*
 * Maps one printer row. The type checks below read fiPrinterCls, which sendCommandWithType sets
 * together with the device parameter in fsStr1.
 */
package com.raldelor.android.posmodel.print;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbprinter; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbprinter")
public class PrinterDBModel extends DBModel {
    @FieldBinding(label = "fsPrinterName", required = true)
    public String fsPrinterName = "";

    /**
     * Device parameter written by sendCommand, for example the deviceId picked from a USB scan.
     */
    @FieldBinding(label = "fsStr1")
    public String fsStr1 = "";

    /**
     * Connection class; the USB checks below compare it with 4 and 8.
     */
    @FieldBinding(label = "fiPrinterCls")
    public int fiPrinterCls = 0;

    @FieldBinding(label = "fsCommandType")
    public String fsCommandType = "";

    @FieldBinding(label = "fsIP")
    public String fsIP = "";

    @FieldBinding(label = "fiPrinterStatus")
    public int fiPrinterStatus = 0;

    @FieldBinding(label = "fiInt1")
    public int fiInt1 = 0;

    @FieldBinding(label = "fiPaperSize")
    public int fiPaperSize = 0;

    @FieldBinding(label = "fiTimeOut")
    public int fiTimeOut = 0;

    /**
     * getStatus lists only printers whose value here is 1.
     */
    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fiTaskCount")
    public int fiTaskCount = 0;

    @FieldBinding(label = "switch_backup")
    public int switch_backup = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";

    // region methods
    /** Connection class 4 is a direct USB printer, 8 a USB-serial one. */
    public boolean checkIsDirectUsb() {
        return fiPrinterCls == 4;
    }

    public boolean checkIsUsbSerial() {
        return fiPrinterCls == 8;
    }

    public boolean checkIsUsb() {
        // True for either USB class, the same two values UsbPrintTask assigns (4 for a printer
        // scan, 8 for a serial scan). For example, 8 gives true and 2 gives false.
        return checkIsDirectUsb() || checkIsUsbSerial();
    }
    // endregion
}

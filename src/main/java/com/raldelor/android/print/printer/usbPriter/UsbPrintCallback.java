/*
 * Single-method callback that receives a list of PrintJob objects.
 */
package com.raldelor.android.print.printer.usbPriter;

import java.util.List;

public interface UsbPrintCallback {
    void onResult(List<PrintJob> printJobList);
}

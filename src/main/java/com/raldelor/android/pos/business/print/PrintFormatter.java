/*
 * Copies a printer's stored settings onto its driver.
 */
package com.raldelor.android.pos.business.print;

import com.raldelor.android.posmodel.print.PrinterDBModel;

import unnamed.DeviceManager;
import unnamed.PrinterDevice;

/** 把打印机配置（纸宽、超时、指令类型）套到打印驱动上。 */
public class PrintFormatter {

    /**
     * Paper size goes through DeviceManager, while the timeout and command type are set directly
     * on the device fields.
     */
    public static void fill(PrinterDevice device, PrinterDBModel model) {
        DeviceManager.applyPaperSize(device, model.fiPaperSize);
        device.timeout = model.fiTimeOut;
        device.model = model.fsCommandType;
    }
}

/*
 * Socket response to a printer status update, carrying a switch-failure flag and the previous
 * backup printer's name.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class PrinterUpdateStatusResponse extends BaseSocketResponse {
    //切换是不是备用打印机
    public boolean failToSwitchBackp = false;

    //以前的备用打印机名
    public String backUpPrinterName = "";
}

/*
 * Socket response naming the printer to use and whether that printer is a backup.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class GetSwitchPrinterNameResponse extends BaseSocketResponse {
    //目标打印机名(原打印机名或者切换打印机名）
    public String targetPrinterName = "";

    public boolean isBackup = false;
}

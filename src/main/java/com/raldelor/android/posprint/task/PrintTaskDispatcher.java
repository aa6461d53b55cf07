/*
 * Sends prepared lines to a printer and reports the outcome as a PrintStatus, where 0 means
 * success. PrintService treats any other code as failure.
 */
package com.raldelor.android.posprint.task;

import android.text.TextUtils;

import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.util.List;

import unnamed.DeviceConnection;
import unnamed.LogHelper;
import unnamed.PrintJob;
import unnamed.PrintLine;
import unnamed.PrintStatus;
import unnamed.PrinterDevice;

/**
 * 把一个打印任务排好的行发给打印机：型号 "TSC" 按标签指令，其余按小票指令
 */
public class PrintTaskDispatcher {

    public static PrintStatus dispatch(PrintTaskDBModel task, List<PrintLine> lines, PrinterDevice printer) {
        PrintStatus status = new PrintStatus();
        // Any device that is not a DeviceConnection gets status 2 without printing.
        if (!(printer instanceof DeviceConnection)) {
            status.status = 2;
            status.resolveMessage();
            return status;
        }
        // Only the model "TSC", matched exactly, uses label commands.
        PrintJob job = new PrintJob((DeviceConnection) printer, TextUtils.equals("TSC", printer.model));
        job.setLines(lines);
        try {
            // The job's own status replaces the one created above.
            status = job.execute();
        } catch (Exception e) {
            // A thrown exception becomes status 4, with the exception kept as the cause.
            status.status = 4;
            status.resolveMessage();
            status.setCause(e);
        }
        if (status.status != 0) {
            // Every non-zero result is logged with the task number, whichever path produced it.
            LogHelper.logSimple("1406", "打印任务[" + task.fiPrintNo + "]失败:" + status.message);
        }
        return status;
    }
}

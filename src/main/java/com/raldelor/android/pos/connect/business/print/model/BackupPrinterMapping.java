/*
 * Database row linking an original printer to its backup printer. It records the switch time as a
 * yyyyMMddHHmmss string and an integer status code. FieldBinding binds each field to a column
 * label, and the status field is marked as not required.
 */
package com.raldelor.android.pos.connect.business.print.model;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

public class BackupPrinterMapping extends DBModel {
    //原始打印机名称
    @FieldBinding(label = "originPrinterName")
    public String originPrinterName = "";
    //备用打印机名称
    @FieldBinding(label = "backupPrinterName")
    public String backupPrinterName = "";
    //切换时间（格式：yyyyMMddHHmmss）
    @FieldBinding(label = "switchTime")
    public String switchTime = "";
    //打印机状态（1为备用，2为原打印机） 切换日志表存储值是打印机类型
    @FieldBinding(label = "fiPrinterStatus", required = false)
    public int fiPrinterStatus = 0;
}

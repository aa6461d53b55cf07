/*
 * Maps one print task row to public fields. PrintService reads the printer names, uri and
 * fsPrnData, and the report modules read the title fields.
 */
package com.raldelor.android.posmodel.print;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbprinttask; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbprinttask")
public class PrintTaskDBModel extends DBModel {
    /**
     * The task number used in failure logs and as the key when fiStatus is written back.
     */
    @FieldBinding(label = "fiPrintNo", required = true)
    public int fiPrintNo = 0;

    @FieldBinding(label = "fsHostId")
    public String fsHostId = "";

    @FieldBinding(label = "fsReportName")
    public String fsReportName = "";

    @FieldBinding(label = "titleRemind")
    public String titleRemind = "";

    @FieldBinding(label = "fsPrinterName")
    public String fsPrinterName = "";

    /**
     * The DriverBus route for the task, in the same form as the BusMethod names, such as
     * "bill/pay" or "report/sale".
     */
    @FieldBinding(label = "uri")
    public String uri = "";

    /**
     * The backup printer name is used only when this is 1 and fsbakprintername is non-empty.
     */
    @FieldBinding(label = "is_backup_printer")
    public int is_backup_printer = 0;

    @FieldBinding(label = "fsbakprintername")
    public String fsbakprintername = "";

    @FieldBinding(label = "fsSellNo")
    public String fsSellNo = "";

    @FieldBinding(label = "fsOtherNo")
    public String fsOtherNo = "";

    @FieldBinding(label = "fsCreateTime")
    public String fsCreateTime = "";

    /**
     * Set to 4 on success or 3 on failure when PrintService writes it back.
     */
    @FieldBinding(label = "printAtOnce")
    public boolean printAtOnce;

    @FieldBinding(label = "fsTaskDetail")
    public String fsTaskDetail = "";

    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsDeptName")
    public String fsDeptName = "";

    @FieldBinding(label = "fsDate")
    public String fsDate = "";

    /**
     * JSON text that is parsed again on every execute and passed to the module as its data.
     */
    @FieldBinding(label = "fsPrnData")
    public String fsPrnData = "";

    @FieldBinding(label = "fsCreateUserName")
    public String fsCreateUserName = "";

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}

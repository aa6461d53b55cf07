/*
 * Prints the checkout receipt: PrinterManager lays out the lines from the task data, and
 * PrintTaskDispatcher sends them to the task's printer.
 */
package com.raldelor.android.posprint.business.bill;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.android.posprint.task.PrintTaskDispatcher;

import unnamed.AppContext;
import unnamed.BusMethod;
import unnamed.PrintStatus;
import unnamed.PrinterDevice;
import unnamed.PrinterManager;

/**
 * 结账相关的打印指令
 */
public class BillCommandProcessor implements DriverModule {

    @Override
    public String getModuleName() {
        // Matches the "bill/" prefix of this module's BusMethod names.
        return "bill";
    }

    @BusMethod(name = "bill/pay")//打印结账单
    public static PrintStatus buildPayReceipt(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) throws Exception {
        // 与测试打印的结账单同一排版
        PrinterManager manager = new PrinterManager(AppContext.getContext());
        // printReceipt takes an org.json object, so the fastjson data is converted by serializing
        // it to text and parsing it again.
        manager.printReceipt(AppContext.getContext().getResources(), printer, new org.json.JSONObject(data.toJSONString()));
        // Sends the lines printReceipt left in receiptPrinter, not anything the printer received
        // during layout.
        return PrintTaskDispatcher.dispatch(task, manager.receiptPrinter.lines, printer);
    }
}

/*
 * Prints reports and member slips as plain text. Each BusMethod only names an asset template and
 * passes it to printReport. printReport prints the task title, renders the template with the task
 * data, flattens the HTML to text lines and appends a cut marker. PrintTaskDispatcher then sends
 * the lines.
 */
package com.raldelor.android.posprint.business.report;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.android.posprint.task.PrintTaskDispatcher;

import java.util.HashMap;

import unnamed.AppContext;
import unnamed.AssetUtils;
import unnamed.BusMethod;
import unnamed.PrintStatus;
import unnamed.PrinterDevice;
import unnamed.ReceiptPrinter;
import unnamed.TemplateRenderer;

/**
 * 报表(含交班表)及会员单据(充值单、特权单)的打印指令：用报表页的同一模板(会员单据用其纯模板)填入数据，逐行打印其文字
 */
public class ReportCommandProcessor implements DriverModule {

    @Override
    public String getModuleName() {
        // Matches the "report/" prefix of every BusMethod name below.
        return "report";
    }

    @BusMethod(name = "report/sale")//日结表、交班表
    public static PrintStatus printSale(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        // Day-end and shift reports share this one template.
        return printReport("report_sale.html", data, task, printer);
    }

    @BusMethod(name = "report/num")//销售数量表
    public static PrintStatus printNum(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_num.html", data, task, printer);
    }

    @BusMethod(name = "report/checkByDay")//按日结账统计
    public static PrintStatus printCheckByDay(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_check_by_day.html", data, task, printer);
    }

    @BusMethod(name = "report/void")//退菜明细表
    public static PrintStatus printVoid(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_void.html", data, task, printer);
    }

    @BusMethod(name = "report/gift")//赠菜明细表
    public static PrintStatus printGift(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_gift.html", data, task, printer);
    }

    @BusMethod(name = "report/maxSaleQuantity")//最高销售数量表
    public static PrintStatus printMaxSaleQuantity(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_maxSaleQuantity.html", data, task, printer);
    }

    @BusMethod(name = "report/maxSalePrice")//最高销售金额表
    public static PrintStatus printMaxSalePrice(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_maxSalePrice.html", data, task, printer);
    }

    @BusMethod(name = "report/reportTime")//时段报表
    public static PrintStatus printReportTime(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_reportTime.html", data, task, printer);
    }

    @BusMethod(name = "report/reportDept")//档口统计表
    public static PrintStatus printReportDept(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_reportDept.html", data, task, printer);
    }

    @BusMethod(name = "report/wechat")//微信报表
    public static PrintStatus printWechat(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("wechat_report.html", data, task, printer);
    }

    @BusMethod(name = "report/netorder")//微信外卖
    public static PrintStatus printNetOrder(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_netorder.html", data, task, printer);
    }

    @BusMethod(name = "report/wechatfastfood")//微信快餐
    public static PrintStatus printWechatFastFood(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_wechat_fastfood.html", data, task, printer);
    }

    @BusMethod(name = "report/discount")//折扣报表
    public static PrintStatus printDiscount(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("report_discount.html", data, task, printer);
    }

    @BusMethod(name = "report/memberCharge")//会员充值单
    public static PrintStatus printMemberCharge(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("member_charge.html", data, task, printer);
    }

    @BusMethod(name = "report/memberPrivate")//会员特权单
    public static PrintStatus printMemberPrivate(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        return printReport("member_private.html", data, task, printer);
    }

    /**
     * Called on the print worker thread, once per task. Every report goes through the same steps,
     * so a change here affects all of them.
     */
    private static PrintStatus printReport(String templateFile, JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        ReceiptPrinter printerHelper = new ReceiptPrinter(printer);
        // The title comes from the task row, not the rendered template; a null titleRemind is left
        // off.
        printerHelper.printTextLine(task.fsReportName + (task.titleRemind == null ? "" : task.titleRemind));
        // The template is read from assets on every call.
        String template = AssetUtils.readAssetText(AppContext.getContext(), templateFile);
        // The data is copied into a plain HashMap for the renderer; the task's JSONObject itself
        // is not passed.
        String html = new TemplateRenderer().setTemplate(template).setData(new HashMap<String, Object>(data)).render();
        // 每个块元素一行，单元格之间空格
        for (String line : html.replaceAll("(?i)</?(p|tr|h3|h4|table|body|html)>", "\n").replaceAll("<[^>]*>", " ").split("\n")) {
            // Lines that are blank after removing tags are skipped; runs of spaces in the rest
            // collapse to one.
            if (line.trim().length() > 0) {
                printerHelper.printTextLine(line.trim().replaceAll(" +", " "));
            }
        }
        printerHelper.printCutMarker();
        // Sends the lines collected in result, starting with the title and ending with the cut
        // marker.
        return PrintTaskDispatcher.dispatch(task, printerHelper.result, printer);
    }
}

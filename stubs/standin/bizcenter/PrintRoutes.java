package standin.bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.posmodel.print.PrintConnector;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.push.LocalPushStandIn;

import static standin.bizcenter.BizCenterStandIn.db;
import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.row;
import static standin.bizcenter.BizCenterStandIn.rows;
import static standin.bizcenter.BizCenterStandIn.save;

/**
 * Print routes (business-center stand-in): the print tasks the business center makes (tbprinttask rows),
 * which a station fetches by number, prints and reports back on (fiStatus 4 printed, 3 failed; each report
 * adds a line to fsTaskDetail); the print monitor's list, one task, a reprint (push xmpp/reprint: the
 * business center prints the task again through the print service, PrintConnector) and the backup printers
 * (shop.json "printers": a printer whose task fails prints on its backup until the monitor restores it);
 * the Air printer settings (tbPrinter rows) and the kitchen ticket's cut way (tbdept).
 * kitchenTicket and receipt make the tasks of dishes sent and of a bill paid; their routes return the numbers.
 */
public class PrintRoutes {

    static int lastNo;
    /** printer name -> the backup printer that prints its tasks now */
    static final Map<String, String> switched = new LinkedHashMap<>();
    /** the printers of make (kitchen) tickets and of receipts */
    static String makePrinter = "";
    static String billPrinter = "";

    static void reset() {
        lastNo = 0;
        switched.clear();
        db().delete("tbprinttask", null, null);
        JSONObject printers = BizCenterStandIn.seed.getJSONObject("printers");
        makePrinter = printers.getString("make");
        billPrinter = printers.getString("bill");
    }

    static void register() {
        route("monitor/getPrintTask", (p, h) -> {
            JSONArray tasks = new JSONArray();
            for (Object no : p.getJSONArray("noList")) {
                tasks.addAll(rows("select * from tbprinttask where fiPrintNo = ?", String.valueOf(no)));
            }
            return new JSONObject().fluentPut("printTaskDBModelList", tasks);
        });
        route("monitor/updatePrintTask", (p, h) -> {
            JSONObject task = task(p.getString("printNo"));
            int status = p.getJSONObject("contentValuesHashMap").getIntValue("fiStatus");
            JSONArray details = JSON.parseArray(task.getString("fsTaskDetail"));
            details.add(new JSONObject().fluentPut("status", status).fluentPut("printNumber", 1).fluentPut("time", now()));
            String backup = BizCenterStandIn.seed.getJSONObject("printers").getJSONObject("backup").getString(task.getString("fsPrinterName"));
            if (status == 3 && backup != null && task.getIntValue("is_backup_printer") == 0) {
                switched.put(task.getString("fsPrinterName"), backup);
            }
            save("tbprinttask", task.fluentPut("fiStatus", status).fluentPut("fsTaskDetail", details.toJSONString()));
            return null;
        });
        route("monitor/printMonitorData", (p, h) -> new JSONObject().fluentPut("list", rows(
                "select * from tbprinttask where fsDate = ? and (? = '0' or fiStatus = ?) order by fiPrintNo desc",
                p.getString("businessDate"), p.getString("fiStatus"), p.getString("fiStatus"))));
        route("monitor/getPrintTaskDB", (p, h) -> {
            JSONObject task = task(p.getString("fiPrintNo"));
            // printed at once unless its printer is off and switched to the backup
            return new JSONObject().fluentPut("printerDBModel", task.fluentPut("printAtOnce", !switched.containsKey(task.getString("fsPrinterName"))));
        });
        route("monitor/getSwitchPrinterList", (p, h) -> {
            JSONArray using = new JSONArray();
            for (Map.Entry<String, String> e : switched.entrySet()) {
                using.add(new JSONObject().fluentPut("originPrinterName", e.getKey()).fluentPut("backupPrinterName", e.getValue()).fluentPut("fiPrinterStatus", 10));
            }
            return new JSONObject().fluentPut("backList", new ArrayList<>(BizCenterStandIn.seed.getJSONObject("printers").getJSONObject("backup").values()))
                    .fluentPut("usingBackPrinterList", using);
        });
        route("monitor/printer_update", (p, h) -> {
            String backup = p.getBooleanValue("resetToOrigin") ? switched.remove(p.getString("printerName")) : switched.get(p.getString("printerName"));
            return new JSONObject().fluentPut("backUpPrinterName", backup == null ? "" : backup);
        });
        route("monitor/notifyAllPrinterStatus", (p, h) -> null);
        LocalPushStandIn.on("xmpp/reprint", params -> {
            JSONObject task = task(params[0]);
            String backup = switched.get(task.getString("fsPrinterName"));
            save("tbprinttask", task.fluentPut("titleRemind", "(重打-" + params[2] + ")").fluentPut("fiStatus", 1)
                    .fluentPut("is_backup_printer", backup == null ? 0 : 1).fluentPut("fsbakprintername", backup == null ? "" : backup));
            PrintConnector.getInstance().print(task.toJavaObject(PrintTaskDBModel.class));
        });

        route("airPrinter/loadAllPrinter", (p, h) -> {
            JSONArray items = new JSONArray();
            for (Object o : rows("select rowid, * from tbPrinter where fiStatus = '1' order by rowid")) {
                JSONObject printer = (JSONObject) o;
                String name = printer.getString("fsPrinterName");
                items.add(new JSONObject().fluentPut("id", printer.get("rowid")).fluentPut("name", name).fluentPut("ip", printer.get("fsIP"))
                        .fluentPut("type", printer.get("fiPrinterCls")).fluentPut("size", printer.get("fiPaperSize"))
                        .fluentPut("fsCommandType", printer.get("fsCommandType")).fluentPut("fsStr1", printer.get("fsStr1"))
                        .fluentPut("isUseMake", name.equals(makePrinter)).fluentPut("isUseHost", name.equals(billPrinter)));
            }
            return new JSONObject().fluentPut("printerItems", items);
        });
        route("airPrinter/loadAddPrinter", (p, h) -> {
            JSONObject item = p.getJSONObject("printerItem");
            String name = item.getString("name");
            if (name == null || name.trim().isEmpty()) {
                throw new BizCenterStandIn.Refusal(3, "请输入打印机名称");
            }
            if (row("select fsPrinterName from tbPrinter where fsPrinterName = ?", name) != null) {
                throw new BizCenterStandIn.Refusal(3, "打印机名称已存在");
            }
            save("tbPrinter", new JSONObject().fluentPut("fsPrinterName", name).fluentPut("fsIP", item.getString("ip"))
                    .fluentPut("fiPrinterCls", item.getIntValue("type")).fluentPut("fiPaperSize", item.getIntValue("size"))
                    .fluentPut("fsCommandType", item.getString("fsCommandType")).fluentPut("fsStr1", item.getString("fsStr1"))
                    .fluentPut("fiStatus", 1).fluentPut("fiPrinterStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            makePrinter = item.getBooleanValue("isUseMake") ? name : makePrinter;
            billPrinter = item.getBooleanValue("isUseHost") ? name : billPrinter;
            return null;
        });
        route("airPrinter/replaceTDeptItemCut", (p, h) -> {
            db().execSQL("update tbdept set fiIsOneItemCut = ?", new Object[]{p.getIntValue("fiIsOneItemCut")});
            return null;
        });
        route("airTShop/queryTDeptModel", (p, h) -> new JSONObject().fluentPut("deptDBModel", row("select * from tbdept where fsDeptId = ?", p.getString("fsDeptId"))));
    }

    /**
     * The make tickets of dishes just sent ({fsItemName, fdSaleQty, fsOrderUint} each) to the kitchen
     * printer, as the kitchen dept's cut way asks: 2 the whole order, 1 one ticket per dish, 3 both,
     * 4 one ticket per portion. Returns their numbers.
     */
    public static List<Integer> kitchenTicket(String hostId, String sellNo, String tableName, int guests, JSONArray dishes, String user) {
        return kitchenTicket(hostId, sellNo, tableName, guests, dishes, user, null);
    }

    /** The make tickets of a fast-food order: tableName is its bill source, and the tickets show its meal number. */
    public static List<Integer> kitchenTicket(String hostId, String sellNo, String tableName, int guests, JSONArray dishes, String user, String mealNumber) {
        JSONObject dept = row("select * from tbdept where fsDeptId = '2'");
        int cut = dept.getIntValue("fiIsOneItemCut");
        JSONObject data = new JSONObject().fluentPut("Dept", dept).fluentPut("billSourceName", tableName).fluentPut("fsCreateUserName", user)
                .fluentPut("mealNumber", mealNumber)
                .fluentPut("Sell", new JSONObject().fluentPut("fssellno", sellNo).fluentPut("fiCustSum", guests).fluentPut("fiBillKind", "1"));
        List<Integer> numbers = new ArrayList<>();
        if (cut == 2 || cut == 3) {
            numbers.add(addTask(hostId, "fastFoodorder/make", "(总单)制作单", makePrinter, dept.getString("fsDeptName"), sellNo, tableName, user,
                    data.clone().fluentPut("SellOrders", dishes)));
        }
        for (Object dish : cut == 2 ? new JSONArray() : dishes) {
            int copies = cut == 4 ? ((JSONObject) dish).getIntValue("fdSaleQty") : 1;
            for (int i = 0; i < copies; i++) {
                JSONObject one = cut == 4 ? ((JSONObject) dish).clone().fluentPut("fdSaleQty", 1) : (JSONObject) dish;
                numbers.add(addTask(hostId, "fastFoodorder/makesingle", "制作单单品", makePrinter, dept.getString("fsDeptName"), sellNo, tableName, user,
                        data.clone().fluentPut("SellOrder", one)));
            }
        }
        return numbers;
    }

    /** The void ticket of a fast-food dish returned ({fsItemName, fdBackQty, fsOrderUint}) to the kitchen printer. Returns its number. */
    public static int voidTicket(String hostId, String sellNo, String billSourceName, String mealNumber, JSONObject dish, String user) {
        JSONObject dept = row("select * from tbdept where fsDeptId = '2'");
        return addTask(hostId, "fastFoodorder/void", "退菜单", makePrinter, dept.getString("fsDeptName"), sellNo, billSourceName, user,
                new JSONObject().fluentPut("Dept", dept).fluentPut("billSourceName", billSourceName).fluentPut("mealNumber", mealNumber)
                        .fluentPut("Sell", new JSONObject().fluentPut("fssellno", sellNo)).fluentPut("SellOrder", dish.fluentPut("fsCreateUserName", user)));
    }

    /**
     * The receipt of a paid bill to the cashier printer: dishes {fsItemName, fdSaleQty, fdSalePrice},
     * payments {paymentname, fdpaymoney paid, fdReceMoney kept}. Returns its number.
     */
    public static int receipt(String hostId, String sellNo, String tableName, JSONArray dishes, JSONArray payments, String cashier) {
        JSONArray lines = new JSONArray();
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : dishes) {
            JSONObject dish = (JSONObject) o;
            BigDecimal subtotal = dish.getBigDecimal("fdSalePrice").multiply(dish.getBigDecimal("fdSaleQty"));
            qty = qty.add(dish.getBigDecimal("fdSaleQty"));
            total = total.add(subtotal);
            lines.add(new JSONObject().fluentPut("fsitemname", dish.getString("fsItemName")).fluentPut("fdsettleprice", dish.getBigDecimal("fdSalePrice").toPlainString())
                    .fluentPut("qty", dish.getBigDecimal("fdSaleQty").toPlainString()).fluentPut("fdsubtotal", subtotal.toPlainString()));
        }
        JSONObject sell = new JSONObject().fluentPut("fsselldate", LoginRoutes.businessDate).fluentPut("fssellno", sellNo).fluentPut("fsMealNumber", "")
                .fluentPut("cashiername", cashier).fluentPut("fscheckendtime", now().substring(11, 16)).fluentPut("fddiscountamt", "0")
                .fluentPut("fdexpamt", total.toPlainString()).fluentPut("fiBillKind", "1");
        JSONObject data = new JSONObject().fluentPut("Shop", row("select fsShopName from tbshop")).fluentPut("Sell", sell).fluentPut("sellOrder", lines)
                .fluentPut("Sub", new JSONObject().fluentPut("qty", qty.toPlainString()).fluentPut("total", total.toPlainString())).fluentPut("SellReceive", payments);
        return addTask(hostId, "bill/pay", "结账单", billPrinter, "", sellNo, tableName, cashier, data);
    }

    static int addTask(String hostId, String uri, String reportName, String printer, String dept, String sellNo, String otherNo, String user, JSONObject data) {
        String backup = switched.get(printer);
        save("tbprinttask", new JSONObject().fluentPut("fiPrintNo", ++lastNo).fluentPut("fsHostId", hostId).fluentPut("fsReportName", reportName)
                .fluentPut("fsPrinterName", printer).fluentPut("uri", uri).fluentPut("is_backup_printer", backup == null ? 0 : 1)
                .fluentPut("fsbakprintername", backup == null ? "" : backup).fluentPut("fsSellNo", sellNo).fluentPut("fsOtherNo", otherNo)
                .fluentPut("fsCreateTime", now()).fluentPut("fsTaskDetail", "[]").fluentPut("fiStatus", 1).fluentPut("fsDeptName", dept)
                .fluentPut("fsDate", LoginRoutes.businessDate).fluentPut("fsPrnData", data.toJSONString()).fluentPut("fsCreateUserName", user)
                .fluentPut("fsShopGUID", BizCenterStandIn.shopId));
        return lastNo;
    }

    private static JSONObject task(String no) {
        JSONObject task = row("select * from tbprinttask where fiPrintNo = ?", no);
        if (task == null) {
            throw new BizCenterStandIn.Refusal(3, "打印任务不存在");
        }
        return task;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

package standin.bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.common.DataModel;
import com.raldelor.android.pos.business.shift.GetUnFinishedShiftResponse;
import com.raldelor.android.pos.business.shift.ShiftResponse;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.connect.business.login.ShiftCloseResponse;
import com.raldelor.android.pos.connect.business.monitor.report.PrintReportReceiptResponse;
import com.raldelor.android.pos.connect.business.monitor.report.QueryReportResponse;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.push.LocalPushStandIn;
import unnamed.ReportQueries;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.row;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Report and shift routes (business-center stand-in). Reports (monitor/query_report) are computed by the
 * app's own ReportQueries from the paid bills in the sell tables (tbsell, tbsellorderitem, tbsellcheck,
 * tbsellreceive, written by PayRoutes): the day's sales (report/sale), the dish sales by category
 * (report/num), the returned and gifted dishes, the dish rankings, sales by hour, by department, WeChat
 * payments and discounts, each per day over the range (numbers added, lists joined); the payments by check
 * time (report/checkByDay), WeChat takeaway and fast-food orders over the whole range. A printed report or handover slip is a print task of the report's path (the app
 * prints it from the page's template). Shifts: one per user logged in with a shift (LoginRoutes), with the
 * user's orders of the day, those paid and the amount taken in that shift; a handover locks it, prints its
 * slip and tells the stations to refresh (shift/refresh_shift). Closing a shift (关账) logs out its users
 * when forced; closing the day (打烊) is refused while a bill is open, else the business date moves on.
 */
class ReportRoutes {

    /** "userId/shiftId" handed over this business day */
    static final Set<String> handedOver = new LinkedHashSet<>();

    static void reset() {
        handedOver.clear();
    }

    static void register() {
        route("monitor/query_report", (p, h) -> {
            QueryReportResponse r = new QueryReportResponse();
            r.htmlParams.putAll(report(p.getString("type"), p.getString("startDate"), p.getString("endDate"), "", p.getIntValue("billType")));
            r.htmlParams.put("ReportName", title(p.getString("type")));
            r.shitList = shifts().toJavaList(ShiftDBModel.class);
            return r;
        });
        // 报表打印：当日日结表可按班别("all" 为全部班别)重算
        route("monitor/printReportReceipt", (p, h) -> {
            String type = p.getString("type");
            String shift = "all".equals(p.getString("shiftId")) ? "" : p.getString("shiftId");
            JSONObject data = p.getJSONObject("params");
            data.putAll(report(type, p.getString("startDate"), p.getString("endDate"), shift, p.getIntValue("billType")));
            PrintReportReceiptResponse r = new PrintReportReceiptResponse();
            r.printNo.add(PrintRoutes.addTask(h.getString("hd"), type, title(type), PrintRoutes.billPrinter, "", "", "", Orders.userName(h.getString("us")), data));
            return r;
        });
        route("ordersync/unfinish_shift", (p, h) -> {
            GetUnFinishedShiftResponse r = new GetUnFinishedShiftResponse();
            r.unShiftList = new ArrayList<>();
            Set<String> keys = new LinkedHashSet<>(handedOver);
            for (Map.Entry<String, String> e : LoginRoutes.loggedIn.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    keys.add(e.getKey() + "/" + e.getValue());
                }
            }
            for (String key : keys) {
                r.unShiftList.add(shift(key.split("/")[0], key.split("/")[1]));
            }
            return r;
        });
        route("ordersync/doshift", (p, h) -> {
            UnShiftModel shift = shift(p.getString("waiterID"), p.getString("shiftID"));
            if (!p.getBooleanValue("onlyPrint")) {
                handedOver.add(shift.waiterid + "/" + shift.shiftid);
            }
            JSONObject data = (JSONObject) JSON.toJSON(ReportQueries.getDailyReportData(LoginRoutes.businessDate, shift.shiftid, 0));
            data.fluentPut("Shop", row("select fsShopName from tbshop").getString("fsShopName")).fluentPut("ReportName", "交班表").fluentPut("Businessdate", LoginRoutes.businessDate)
                    .fluentPut("SysMode", new JSONObject().fluentPut("PrintTime", Orders.now()));
            ShiftResponse r = new ShiftResponse();
            r.printNo.add(PrintRoutes.addTask(h.getString("hd"), "report/sale", "交班表", PrintRoutes.billPrinter, "", "", shift.shiftName, shift.waiterName, data));
            LocalPushStandIn.push("shift/refresh_shift");
            return r;
        });
        // 关账：有人用此班别登录时为 "2"，须强制关账(先列出其站点，确认后登出)
        route("bizsync/getShift", (p, h) -> closeList(new ShiftCloseResponse()));
        route("bizsync/changeShift", (p, h) -> {
            ShiftCloseResponse r = new ShiftCloseResponse();
            for (Map.Entry<String, String> e : new ArrayList<>(LoginRoutes.loggedIn.entrySet())) {
                if (e.getValue().equals(p.getString("shiftID"))) {
                    if (p.getIntValue("close") == 0) {
                        throw new BizCenterStandIn.Refusal(3, "班别[" + p.getString("shiftName") + "]正在使用");
                    }
                    if (!p.getBooleanValue("forceLogou")) {
                        r.hostNeedLogout.add(LoginRoutes.userHosts.get(e.getKey()));
                    } else {
                        LoginRoutes.loggedIn.remove(e.getKey());
                        LoginRoutes.userHosts.remove(e.getKey());
                    }
                }
            }
            return closeList(r);
        });
        route("bizsync/finish_dinner_host", (p, h) -> {
            for (OrderCache order : Orders.orders.values()) {
                if (order.orderStatus != 3 && order.businessDate.equals(LoginRoutes.businessDate)) {
                    throw new BizCenterStandIn.Refusal(3, "还有未结账单[" + order.orderID + "]，不能打烊");
                }
            }
            LoginRoutes.businessDate = day(LoginRoutes.businessDate, 1);
            LoginRoutes.loggedIn.clear();
            LoginRoutes.userHosts.clear();
            handedOver.clear();
            return null;
        });
    }

    /** The report of that path over the range (a day's report for each day, added up). */
    static JSONObject report(String type, String start, String end, String shift, int selected) {
        if (end.compareTo(start) < 0) {
            throw new BizCenterStandIn.Refusal(3, "起始营业日期不能晚于截止营业日期");
        }
        switch (type) {
            case "report/checkByDay":
                return (JSONObject) JSON.toJSON(ReportQueries.getPaymentSummaryByTime(start, end, selected));
            case "report/netorder":
                return (JSONObject) JSON.toJSON(ReportQueries.getNetOrderStats(start, end));
            case "report/wechatfastfood":
                return (JSONObject) JSON.toJSON(ReportQueries.getSourceRangeSummary(start, end, selected));
        }
        if (!TITLES.containsKey(type)) {
            throw new BizCenterStandIn.Refusal(3, "业务中心不支持该报表");
        }
        JSONObject all = new JSONObject();
        for (String d = start; d.compareTo(end) <= 0; d = day(d, 1)) {
            add(all, (JSONObject) JSON.toJSON(dayReport(type, d, shift, selected)));
        }
        return all;
    }

    /** The ReportQueries method of a report kept per business day. */
    private static Map<String, Object> dayReport(String type, String d, String shift, int selected) {
        switch (type) {
            case "report/sale":
                return ReportQueries.getDailyReportData(d, shift, selected);
            case "report/num":
                return ReportQueries.getMenuClsSales(d, selected);
            case "report/void":
                return ReportQueries.getGiveOrVoidFood(d, "fdBackAmt", selected);
            case "report/gift":
                return ReportQueries.getGiveOrVoidFood(d, "fdGiftAmt", selected);
            case "report/maxSaleQuantity":
                return ReportQueries.getItemSalesQty(d, selected);
            case "report/maxSalePrice":
                return ReportQueries.getItemSalesAmount(d, selected);
            case "report/reportTime":
                return ReportQueries.getSalesByHour(d, selected);
            case "report/reportDept":
                return ReportQueries.getDeptSalesReport(d, selected);
            case "report/wechat":
                return ReportQueries.getWechatPayStats(d);
            default:
                return ReportQueries.getDiscountReport(d, selected);
        }
    }

    /** Adds a day's report to the sum: numbers added, lists joined. */
    private static void add(JSONObject sum, JSONObject day) {
        for (Map.Entry<String, Object> e : day.entrySet()) {
            Object was = sum.get(e.getKey());
            if (was instanceof Number && e.getValue() instanceof Number) {
                sum.put(e.getKey(), new BigDecimal(was.toString()).add(new BigDecimal(e.getValue().toString())));
            } else if (was instanceof JSONArray) {
                ((JSONArray) was).addAll((JSONArray) e.getValue());
            } else if (was instanceof JSONObject) {
                add((JSONObject) was, (JSONObject) e.getValue());
            } else {
                sum.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A user's shift: orders of the day the user opened, those paid, and what the user took in that shift. */
    static UnShiftModel shift(String userId, String shiftId) {
        UnShiftModel s = new UnShiftModel();
        s.waiterid = userId;
        s.waiterName = Orders.userName(userId);
        s.shiftid = shiftId;
        JSONObject shift = row("select fsShiftName from tbshift where fsShiftId = ?", shiftId);
        s.shiftName = shift == null ? "" : shift.getString("fsShiftName");
        s.locked = handedOver.contains(userId + "/" + shiftId) ? 1 : 0;
        for (OrderCache order : Orders.orders.values()) {
            if (order.businessDate.equals(LoginRoutes.businessDate) && userId.equals(order.waiterID)) {
                s.ordernum++;
                s.payednum += order.orderStatus == 3 ? 1 : 0;
            }
        }
        s.totalAmount = row("select total(fdReceAmt) as t from tbsellcheck where fsSellDate = ? and fsShiftId = ? and fsUpdateUserId = ?",
                LoginRoutes.businessDate, shiftId, userId).getBigDecimal("t");
        return s;
    }

    static JSONArray shifts() {
        return rows("select * from tbshift where fiStatus = '1' order by fsShiftId");
    }

    private static ShiftCloseResponse closeList(ShiftCloseResponse r) {
        for (Object o : shifts()) {
            DataModel shift = new DataModel();
            shift.id = ((JSONObject) o).getString("fsShiftId");
            shift.name = ((JSONObject) o).getString("fsShiftName");
            shift.status = LoginRoutes.loggedIn.containsValue(shift.id) ? "2" : "1";
            r.shiftList.add(shift);
        }
        return r;
    }

    /** Print titles of the reports the business center answers */
    static final JSONObject TITLES = JSON.parseObject("{'report/sale':'日结表','report/num':'销售数量表','report/checkByDay':'按日结账统计',"
            + "'report/void':'退菜明细表','report/gift':'赠菜明细表','report/maxSaleQuantity':'最高销售数量表','report/maxSalePrice':'最高销售金额表',"
            + "'report/reportTime':'时段报表','report/reportDept':'档口统计表','report/wechat':'微信报表','report/netorder':'微信外卖',"
            + "'report/wechatfastfood':'微信快餐','report/discount':'折扣报表'}");

    static String title(String type) {
        return TITLES.getString(type);
    }

    static String day(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            throw new BizCenterStandIn.Refusal(3, "日期有误:" + date);
        }
    }
}

package standin.bizcenter;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.bizcenter.BizCenterStandIn.db;
import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.row;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Settings routes (business-center stand-in): the station's shop registration, the settings kept by the
 * business center (int keys in memory, string keys in tbparamvalue), stations, sold-out dish units
 * (tbmenuitemuint fiStatus 2 with fdInvQty left), dish-in-tables search, table unlock, config files,
 * host external devices, the cash box, permission checks and bill optimize.
 */
class SettingRoutes {

    /** settings kept under int keys (changeSetting with no paramType) */
    static final Map<String, String> localSettings = new HashMap<>();
    /** the open-box / sell-out print tasks handed out, newest last */
    static final List<Integer> printTasks = new ArrayList<>();
    /** bill optimize: filter config and the business dates already uploaded */
    static String billOptConfig = "";
    static final Set<String> uploadedDates = new HashSet<>();
    static final JSONArray billOptLogs = new JSONArray();

    static void reset() {
        localSettings.clear();
        printTasks.clear();
        billOptConfig = "";
        uploadedDates.clear();
        billOptLogs.clear();
    }

    static void register() {
        route("bizsync/bindShop", (p, h) -> {
            if (!BizCenterStandIn.shopId.equals(p.getString("shopID"))) {
                throw new BizCenterStandIn.Refusal(3, "门店号不符");
            }
            return null;
        });

        // ---- settings ----
        route("monitor/getSetting", (p, h) -> {
            JSONArray local = new JSONArray();
            for (Map.Entry<String, String> e : localSettings.entrySet()) {
                local.add(new JSONObject().fluentPut("key", e.getKey()).fluentPut("value", e.getValue()));
            }
            return new JSONObject().fluentPut("dinnerLocalSettings", local)
                    .fluentPut("dinnerDBSettings", rows("select * from tbparamvalue where fiStatus = '1'"));
        });
        route("monitor/changeSetting", (p, h) -> {
            String key = p.getString("paramType");
            if (key == null || key.isEmpty()) {
                localSettings.put(p.getString("type"), p.getString("value"));
            } else {
                BizCenterStandIn.save("tbparamvalue", new JSONObject().fluentPut("fsparamid", key).fluentPut("fsParamValue", p.getString("value"))
                        .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId).fluentPut("fsUpdateUserId", h.getString("us")));
            }
            return null;
        });
        route("monitor/changeWechatFastfoodMealNumberSetting", (p, h) -> {
            JSONObject numbers = JSONObject.parseObject(p.getString("value"));
            if (numbers.getIntValue("420") <= numbers.getIntValue("419")) {
                throw new BizCenterStandIn.Refusal(3, "取餐号截至数需大于起始数");
            }
            for (String key : numbers.keySet()) {
                localSettings.put(key, numbers.getString(key));
            }
            return null;
        });
        route("systemSetting/logSearchParams", (p, h) -> new JSONObject()
                .fluentPut("tableNameList", names("select fsmtablename from tbmtable where fiStatus = '1' order by fsmareaid, fiSortOrder"))
                .fluentPut("hostIdlList", names("select fsHostId from tbhost where fiStatus = '1' order by fsHostId"))
                .fluentPut("waiterNameList", names("select fsUserName from tbuser where fiStatus = '1' order by fsUserId")));
        route("systemSetting/configArray", (p, h) -> {
            JSONObject files = BizCenterStandIn.seed.getJSONObject("configFiles");
            JSONObject file = files.getJSONObject(p.getString("fileName"));
            return new JSONObject().fluentPut("configDetail", file == null ? "" : file.toJSONString());
        });

        // ---- stations ----
        route("monitor/get_host_status_info", (p, h) -> {
            JSONArray hosts = new JSONArray();
            for (Object o : rows("select fsHostId from tbhost where fiStatus = '1' order by fsHostId")) {
                String hostId = ((JSONObject) o).getString("fsHostId");
                String device = LoginRoutes.boundHosts.get(hostId);
                boolean bound = device != null || hostId.equals(h.getString("hd"));
                JSONObject status = new JSONObject().fluentPut("hostid", hostId).fluentPut("bind_status", bound ? 1 : 0)
                        .fluentPut("device", device == null ? (bound ? h.getString("device") : "") : device);
                for (Map.Entry<String, String> user : LoginRoutes.userHosts.entrySet()) {
                    if (hostId.equals(user.getValue()) && LoginRoutes.loggedIn.containsKey(user.getKey())) {
                        status.fluentPut("biz_status", 1).fluentPut("current_user_id", user.getKey())
                                .fluentPut("shiftid", LoginRoutes.loggedIn.get(user.getKey())).fluentPut("sectionid", LoginRoutes.loggedIn.get(user.getKey()));
                    }
                }
                hosts.add(status);
            }
            return new JSONObject().fluentPut("hostLists", hosts).fluentPut("biz_center_current_host_id", h.getString("hd"));
        });
        route("bizsync/relievebind", (p, h) -> {
            if (p.getString("fsHostId").equals(h.getString("hd"))) {
                throw new BizCenterStandIn.Refusal(3, "不能解绑本站点");
            }
            LoginRoutes.boundHosts.remove(p.getString("fsHostId"));
            return null;
        });
        route("bizsync/cancellation", (p, h) -> {
            if (LoginRoutes.loggedIn.remove(p.getString("userID")) == null) {
                throw new BizCenterStandIn.Refusal(3, "用户未登录");
            }
            LoginRoutes.userHosts.remove(p.getString("userID"));
            return null;
        });
        route("bizsync/reset_sync", (p, h) -> null);

        // ---- areas, tables, dish search ----
        route("table/loadAllMarea", (p, h) -> new JSONObject().fluentPut("mareaInfoResponseList",
                rows("select * from tbmarea where fiStatus = '1' order by fiSortOrder")));
        route("systemSetting/allTablesInfo", (p, h) -> new JSONObject().fluentPut("tableBizModelList",
                rows("select fsmtableid, fsmtablename from tbmtable where fiStatus = '1' order by fsmareaid, fiSortOrder")));
        route("systemSetting/mandatoryUnLockTable", (p, h) -> {
            String tableId = p.getString("fsTableId");
            if (row("select fsmtableid from tbmtable where fsmtableid = ?", tableId) == null) {
                throw new BizCenterStandIn.Refusal(3, "桌台不存在");
            }
            TableStatusBean state = Orders.table(tableId);
            state.lockedStatus = 0;
            state.lockedUserID = "";
            state.lockedUserName = "";
            state.lockedHostId = "";
            TableRoutes.pushLocks();
            return null;
        });
        route("ordersync/menusearchtable", (p, h) -> new JSONObject().fluentPut("menuSearchTableModels", rows(
                "select distinct s.fssellno fsSellNo, s.fsMTableId, s.fsMTableName, s.fsMAreaId, a.fsMAreaName, s.fsCreateUserName,"
                        + " s.fsCreateTime fsopenhstime, s.fsMealNumber, s.fiselltype fiSellType, s.fsCreateTime fast_opentime"
                        + " from tbsell s inner join tbsellorderitem i on i.fsSellNo = s.fssellno left join tbmarea a on a.fsMAreaId = s.fsMAreaId"
                        + " where s.fiBillStatus < 3 and i.fiItemCd = ? and i.fiOrderUintCd = ? and s.fsSellDate = ?",
                p.getString("fiItemCd"), p.getString("fiOrderUintCd"), p.getString("businessDate"))));

        // ---- sold-out dishes ----
        route("ordersync/getSellOut", (p, h) -> new JSONObject().fluentPut("dataList", soldOut()).fluentPut("dataViewLiest", soldOut()));
        route("ordersync/updateSellOut", (p, h) -> {
            JSONObject unit = p.getJSONObject("data");
            ContentValues values = new ContentValues();
            values.put("fiStatus", 2);
            values.put("fdInvQty", unit.getBigDecimal("fdInvQty").toPlainString());
            if (db().update("tbmenuitemuint", values, "fiOrderUintCd = ?", new String[]{unit.getString("fiOrderUintCd")}) == 0) {
                throw new BizCenterStandIn.Refusal(3, "菜品规格不存在");
            }
            return new JSONObject().fluentPut("dataViewLiest", soldOut()).fluentPut("isOpenParam", false);
        });
        route("ordersync/cancelSellOut", (p, h) -> {
            ContentValues values = new ContentValues();
            values.put("fiStatus", 1);
            values.putNull("fdInvQty");
            if (p.getBooleanValue("clearAll")) {
                db().update("tbmenuitemuint", values, "fiStatus = '2'", null);
            } else {
                db().update("tbmenuitemuint", values, "fiOrderUintCd = ? and fiStatus = '2'", new String[]{p.getString("fiOrderUintCd")});
            }
            return new JSONObject().fluentPut("dataViewLiest", soldOut()).fluentPut("isOpenParam", false);
        });
        route("ordersync/printSellout", (p, h) -> new JSONObject().fluentPut("printNoList", soldOut().isEmpty() ? new JSONArray() : printTask()));

        // ---- cash box, permission ----
        route("billDriver/openMoneybox", (p, h) -> new JSONObject().fluentPut("printTaskNoList", printTask()));

        // ---- bill optimize (paid bills of a business date, tbsell.fiSelected 1 = optimized away) ----
        route("billOpt/loadView", (p, h) -> {
            JSONArray payTypes = new JSONArray();
            for (Object o : rows("select fsPaymentId, fsPaymentName from tbpayment where fiStatus = '1' order by fsPaymentId")) {
                payTypes.add(new JSONObject().fluentPut("payTypeID", ((JSONObject) o).getString("fsPaymentId")).fluentPut("payName", ((JSONObject) o).getString("fsPaymentName")));
            }
            return new JSONObject().fluentPut("payTypeList", payTypes).fluentPut("config", billOptConfig);
        });
        route("billOpt/updateSetting", (p, h) -> {
            billOptConfig = p.getString("config");
            return null;
        });
        route("billOpt/filter", (p, h) -> billOptSummary(p.getString("operateDate"), p.getJSONArray("payTypeList")));
        route("billOpt/optimize", (p, h) -> {
            String date = p.getString("operateDate");
            if (uploadedDates.contains(date)) {
                throw new BizCenterStandIn.Refusal(3, "账单已上传，不可更改");
            }
            for (Object sellNo : p.getJSONArray("billNoList")) {
                db().execSQL("update tbsell set fiSelected = ? where fssellno = ? and fsSellDate = ? and fiBillStatus = '3'",
                        new Object[]{p.getIntValue("optType"), sellNo, date});
            }
            return billOptSummary(date, null);
        });
        route("billOpt/upload", (p, h) -> {
            if (!uploadedDates.add(p.getString("operateDate"))) {
                throw new BizCenterStandIn.Refusal(3, "当日账单已上传");
            }
            billOptLogs.add(new JSONObject().fluentPut("key", p.getString("operateDate")).fluentPut("value", "上传成功").fluentPut("createtime", now()));
            return null;
        });
        route("billOpt/uploadLog", (p, h) -> new JSONObject().fluentPut("logs", billOptLogs));
    }

    /** Sold-out units with their dish names (SellOutViewModel fields). */
    private static JSONArray soldOut() {
        return rows("select u.fiOrderUintCd, u.fiItemCd, u.fdInvQty, u.fiStatus, u.fsOrderUint, m.fsItemName from tbmenuitemuint u"
                + " inner join tbmenuitem m on m.fiItemCd = u.fiItemCd where u.fiStatus = '2' order by u.fiOrderUintCd");
    }

    /** The first column of each row, after the "无条件" (no filter) entry the log search starts from. */
    private static JSONArray names(String sql) {
        JSONArray names = new JSONArray().fluentAdd("无条件");
        for (Object o : rows(sql)) {
            names.add(((JSONObject) o).values().iterator().next());
        }
        return names;
    }

    private static JSONArray printTask() {
        printTasks.add(printTasks.size() + 1);
        return new JSONArray().fluentAdd(printTasks.size());
    }

    /** BillOptSummary of a date: count is the upload state (0 uploaded, 2 open), status the bill count. */
    private static JSONObject billOptSummary(String date, JSONArray payIds) {
        JSONArray bills = new JSONArray();
        int selected = 0;
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        java.math.BigDecimal selectedAmount = java.math.BigDecimal.ZERO;
        for (Object o : rows("select s.fssellno fsSellNo, s.fdExpAmt, s.fdRealAmt, s.fsCheckEndTime fsCheckTime, s.fsUpdateUserName checkUserName, s.fiSelected,"
                + " (select group_concat(fspaymentname) from tbsellreceive r where r.fssellno = s.fssellno) payment,"
                + " (select group_concat(fspaymentid) from tbsellreceive r where r.fssellno = s.fssellno) payIds"
                + " from tbsell s where s.fsSellDate = ? and s.fiBillStatus = '3' order by s.fssellno", date)) {
            JSONObject bill = (JSONObject) o;
            if (payIds != null && !payIds.isEmpty() && java.util.Collections.disjoint(payIds, java.util.Arrays.asList(String.valueOf(bill.remove("payIds")).split(",")))) {
                continue;
            }
            bills.add(bill);
            total = total.add(bill.getBigDecimal("fdRealAmt"));
            if (bill.getIntValue("fiSelected") != 0) {
                selected++;
                selectedAmount = selectedAmount.add(bill.getBigDecimal("fdRealAmt"));
            }
        }
        return new JSONObject().fluentPut("count", uploadedDates.contains(date) ? 0 : 2).fluentPut("status", bills.size()).fluentPut("totalAmount", total)
                .fluentPut("selectedCount", selected).fluentPut("realAmount", selectedAmount).fluentPut("billOptList", bills);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

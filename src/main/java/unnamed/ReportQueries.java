/*
 * Builds the data behind the POS daily and ad hoc reports. It runs SQL against the local
 * posclientdb.sqlite store, and against mwnetorder.sqlite for takeaway and net orders, then
 * post-processes the rows in Java by summing, merging departments, computing percentage shares and
 * appending fixed summary rows. Each public getter returns a map whose keys (ShiftList, XSSL, HJ,
 * SRFL and so on) carry one report section, and getDailyReportData stitches four of them together.
 * The selected flag runs through almost every query: 0 leaves bills unfiltered, and any other
 * value keeps only bills whose fiSelected is '0'. A second group of methods caches finished output
 * in the dailyReport table and in cache files, deleting the old rows for a date before writing new
 * ones.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppInfo;
import com.raldelor.android.pos.business.print.PrintCountModel;
import com.raldelor.android.pos.business.print.PrintIncomeFindModel;
import com.raldelor.android.pos.business.print.PrintPaymentModel;
import com.raldelor.android.pos.business.print.PrintPaymentSettlementModel;
import com.raldelor.android.pos.business.print.PrintSalesFindsModel;
import com.raldelor.android.pos.business.print.TakeOutModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.db.business.DailyReportDBModel;
import com.raldelor.android.pos.db.business.ExpclsDBModel;
import com.raldelor.android.pos.db.business.SellDBModel;
import com.raldelor.android.pos.db.business.SellOrderItemDBModel;
import com.raldelor.android.pos.db.business.report.model.DiscountReportModel;
import com.raldelor.android.pos.db.business.report.model.GiveOrVoidFoodReportModel;
import com.raldelor.android.pos.db.business.report.model.PrintDeptDetlItemModel;
import com.raldelor.android.pos.db.business.report.model.PrintDeptDetlModel;
import com.raldelor.android.pos.db.business.report.model.PrintReportDeptModel;
import com.raldelor.android.pos.db.business.report.model.ReportDailySell;
import com.raldelor.android.pos.db.business.report.model.ReportDailySellOrderItem;
import com.raldelor.android.pos.db.business.report.model.ReportNetOrderItemModel;
import com.raldelor.android.pos.db.business.report.model.SaleStatisticsItemModel;
import com.raldelor.android.pos.db.business.report.model.SalesAmountClsHJModel;
import com.raldelor.android.pos.db.business.report.model.SalesAmountItemModel;
import com.raldelor.android.pos.db.business.report.model.SalesAmountModel;
import com.raldelor.android.pos.db.business.report.model.WechatPayInfoModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static methods and no fields, so every result depends only on the arguments and the
 * current database contents.
 */
public class ReportQueries {

    /* ========== 日报缓存 ========== */

    public static List<DailyReportDBModel> loadDailyReports(String shopGUID, String startDate, String endDate, String type, int selected) {
        String sql = "select * from dailyReport where shopGUID = '" + shopGUID + "' and businessdate >= '" + startDate + "' and businessdate <= '" + endDate + "' and type = '" + type + "' and param1 like '%" + selected + "%'";
        List<DailyReportDBModel> list = SqliteQuery.queryList("posclientdb.sqlite", sql, DailyReportDBModel.class);
        // Rows of type report/num store a cache file path in value, and the loop swaps that path
        // for the file's text. If any such file reads back empty, the whole result is null, the
        // same as finding no rows at all.
        if (!ListUtils.isNullOrEmpty(list)) {
            for (DailyReportDBModel model : list) {
                if (TextUtils.equals(model.type, "report/num")) {
                    String text = FileUtils.readFile(model.value);
                    if (TextUtils.isEmpty(text)) {
                        return null;
                    }
                    model.value = text;
                }
            }
            // Rows of every other type keep value exactly as stored.
            return list;
        }
        return null;
    }

    /**
     * Replaces the cached reports for one business day. Map keys become row types and map values
     * become row contents; report/num values are first copied to a cache file.
     */
    public static void saveDailyReportsForDate(String shopGUID, Map<String, String> map, String day, final int selected) {
        List<DailyReportDBModel> dbModels = buildDailyReports(shopGUID, day, map, selected);
        // A null or empty map produces no rows, so the delete below is skipped as well and the old
        // cache for that day survives.
        if (!ListUtils.isNullOrEmpty(dbModels)) {
            final String businessdate = day;
            SqlQueryExecutor.getInstance().execute(new SqlCallback() {
                @Override
                public Object run(SQLiteDatabase db) {
                    // Deletes every row of that day and selection except report/checkByDay rows,
                    // which saveCheckByDayReports keeps for a whole date range. Without that
                    // exclusion, a per-day save would wipe the range cache.
                    String condition = " delete from " + DBModel.getTableName(DailyReportDBModel.class) + " where businessdate= '" + businessdate + "' and type <> 'report/checkByDay' and param1 like '%" + selected + "%'";
                    db.execSQL(condition);
                    return true;
                }
            });
            // The rows are written after the delete has been submitted, each through its own
            // replaceNoTrans call. Null entries are skipped.
            for (DailyReportDBModel model : dbModels) {
                if (model != null) {
                    model.replaceNoTrans();
                }
            }
        }
    }

    /**
     * Caches a per-day check summary: each map key is a business date, each value the stored
     * content, and every row has type report/checkByDay.
     */
    public static void saveCheckByDayReports(String shopGUID, Map<String, String> map, String startDate, String endDate, int selected) {
        List<DailyReportDBModel> dbModels = buildCheckByDayReports(shopGUID, map, selected);
        if (!ListUtils.isNullOrEmpty(dbModels)) {
            // These values are copied into final locals so the anonymous SqlCallback can capture
            // them.
            final String start = startDate;
            final String end = endDate;
            final int mode = selected;
            SqlQueryExecutor.getInstance().execute(new SqlCallback() {
                @Override
                public Object run(SQLiteDatabase db) {
                    // Clears only report/checkByDay rows inside the inclusive date range for this
                    // selection, leaving the per-day types written by saveDailyReportsForDate
                    // untouched.
                    String condition = " delete from " + DBModel.getTableName(DailyReportDBModel.class) + " where businessdate >= '" + start + "' and businessdate <= '" + end + "' and type = 'report/checkByDay' and param1 like '%" + mode + "%'";
                    db.execSQL(condition);
                    return true;
                }
            });
            for (DailyReportDBModel model : dbModels) {
                if (model != null) {
                    model.replaceNoTrans();
                }
            }
        }
    }

    /**
     * Turns each map entry into one DailyReportDBModel stamped with the same date, shop, current
     * time and selection. A null map gives an empty list, never null.
     */
    private static List<DailyReportDBModel> buildDailyReports(String shopGUID, String businessDate, Map<String, String> map, int selected) {
        List<DailyReportDBModel> list = new ArrayList();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                DailyReportDBModel model = new DailyReportDBModel();
                model.businessdate = businessDate;
                model.updateTime = DateUtils.now();
                model.shopGUID = shopGUID;
                model.type = entry.getKey();
                model.param1 = String.valueOf(selected);
                if (TextUtils.equals("report/num", entry.getKey())) {
                    // report/num content is not stored inline. The entry value is treated as a
                    // source path and copied by cacheReportFile, and the row keeps the copy's
                    // path, which loadDailyReports later reads back.
                    model.value = cacheReportFile(businessDate, entry.getValue(), selected);
                } else {
                    model.value = entry.getValue();
                }
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Unlike buildDailyReports, the date comes from each map key, so one call writes rows for many
     * days. For example, keys for three days produce three rows, each of type report/checkByDay
     * with param1 set to the selection.
     */
    private static List<DailyReportDBModel> buildCheckByDayReports(String shopGUID, Map<String, String> map, int selected) {
        List<DailyReportDBModel> list = new ArrayList();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                DailyReportDBModel model = new DailyReportDBModel();
                model.businessdate = entry.getKey();
                model.updateTime = DateUtils.now();
                model.shopGUID = shopGUID;
                model.type = "report/checkByDay";
                model.param1 = String.valueOf(selected);
                model.value = entry.getValue();
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Copies the file at sourcePath into the app cache directory under
     * dailyReport/<selected>/<key> and returns that target path. Because the path includes
     * selected, the two selection modes never overwrite each other's file for the same key.
     */
    public static String cacheReportFile(String key, String sourcePath, int selected) {
        String targetPath = AppContext.getContext().getCacheDir() + "/dailyReport/" + String.valueOf(selected) + "/" + key;
        FileUtils.writeFile(AppContext.getContext(), sourcePath, targetPath, false);
        return targetPath;
    }

    /**
     * Builds the full daily report by merging four sections into one map; the callees treat a
     * non-empty endDate as a shift id. The sections use different keys, so putAll order does not
     * matter now, but a shared key would be overwritten by the later section.
     */
    public static Map<String, Object> getDailyReportData(String startDate, String endDate, int selected) {
        Map<String, Object> result = new HashMap();
        result.putAll(getShiftSummary(startDate, endDate, selected));
        result.putAll(getExpenseClsSales(startDate, endDate, selected));
        result.putAll(getRevenueTypeSales(startDate, endDate, selected));
        result.putAll(getTakeOutData(startDate, endDate, selected));
        return result;
    }

    /**
     * Totals received money per payment method for paid bills (fiBillStatus 3) that have active
     * receipts (fiStatus 1) and a check time inside the given dates. The result is wrapped as a
     * single total row under ShiftList.
     */
    public static Map<String, Object> getPaymentSummaryByTime(String startDate, String endDate, int selected) {
        Map<String, Object> result = new HashMap();
        // The date strings are widened to whole-day timestamps, and the WHERE clause compares
        // check times against these bounds with strict > and <.
        String start = startDate + " 00:00:00";
        String end = endDate + " 23:59:59";
        StringBuilder sql = new StringBuilder();
        sql.append("select tbSellreceive.fsPaymentName fspaymentname, sum(tbSellreceive.fdReceMoney) recemoney, sum(tbSellreceive.fdReceMoney) fdrecemoney from tbSell");
        sql.append(" left join tbSellreceive on tbSell.fsSellNo=tbSellreceive.fsSellNo");
        sql.append(" left join tbsellcheck on tbsellcheck.fssellno = tbsell.fssellno");
        sql.append(" where tbsellcheck.fscheckTime > '" + start + "' and  tbsellcheck.fscheckTime < '" + end + "'");
        sql.append(" and tbSell.fiBillStatus = '3' and tbSellreceive.fiStatus = '1' ");
        sql.append(selected == 0 ? "" : "and tbSell.fiSelected = '0' ");
        // Grouping by payment id yields one row per method. recemoney and fdrecemoney carry the
        // same sum, and buildPaymentModel totals recemoney.
        sql.append(" group by tbSellreceive.fsPaymentId");
        List<PrintPaymentSettlementModel> payments = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), PrintPaymentSettlementModel.class);
        // An empty result still yields a total row with a zero sum rather than leaving the key
        // absent.
        if (ListUtils.isNullOrEmpty(payments)) {
            payments = new ArrayList();
        }
        List<PrintPaymentModel> shiftList = new ArrayList();
        // The single row is labelled with a fixed string in place of a shift name.
        shiftList.add(buildPaymentModel(payments, "总计"));
        result.put("ShiftList", shiftList);
        return result;
    }

    /**
     * Breaks one day's paid bills into hourly buckets: the bill count and real amount per hour,
     * plus each hour's share of the day total in BF.
     */
    public static HashMap<String, Object> getSalesByHour(String dateInput, int selected) {
        HashMap<String, Object> result = new HashMap();
        String date = dateInput;
        // Accepts yyyyMMdd or yyyy-MM-dd. Any string containing a dash, and an empty string, is
        // passed through unchanged.
        if (!(TextUtils.isEmpty(date) || date.contains("-"))) {
            date = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder sql = new StringBuilder();
        // strftime('%H') takes the two-digit hour of fsUpdateTime, so the item-name column carries
        // values such as '09' or '18', and count(*) counts bills rather than order lines.
        sql.append("select strftime('%H', fsUpdateTime) fsitemname, count(*) fdsaleqty, sum(fdRealAmt) fdsaleamt from ");
        sql.append(DBModel.getTableName(SellDBModel.class));
        sql.append(" where fsSellDate = '" + date + "' and fiBillStatus = 3").append(selected == 0 ? "" : " and fiSelected = '0'").append(" group by strftime('%H', fsUpdateTime)");
        List<SalesAmountItemModel> sales = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), SalesAmountItemModel.class);
        // A second query sums fdRealAmt under the same filters to get the denominator for the
        // shares.
        BigDecimal totalSales = SqliteQuery.queryValue("posclientdb.sqlite", "select sum(fdRealAmt) amt from tbSell where fsSellDate = '" + date + "' and fiBillStatus = 3 " + (selected == 0 ? "" : " and fiSelected = '0'"), "amt", BigDecimal.class);
        // When the sum is null, the divisor falls back to 1 so that the loop needs no null check.
        if (totalSales == null) {
            totalSales = new BigDecimal("1");
        }
        if (sales == null) {
            sales = new ArrayList();
        }
        for (SalesAmountItemModel item : sales) {
            // A zero total skips the share to avoid dividing by zero. Shares use scale 2 with
            // rounding mode 6 (half-even), so an hour with 250 of a 1000 total gets 0.25 times
            // AppInfo.PERCENT_FACTOR.
            if (totalSales.compareTo(BigDecimal.ZERO) != 0) {
                item.BF = item.fdsaleamt.multiply(AppInfo.PERCENT_FACTOR).divide(totalSales, 2, 6);
            }
        }
        result.put("XSSD", sales);
        return result;
    }

    /**
     * Builds the department sales report for one date. It runs four queries, one for each way an
     * order item maps to a department, merges them by department id, drops empty rows, then
     * computes the grand total and each department's share.
     */
    public static Map<String, Object> getDeptSalesReport(String date, int selected) {
        Map<String, Object> result = new HashMap();
        StringBuilder sql = new StringBuilder();
        sql.append("select sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdsaleamt,");
        sql.append(" sum(a.qty) fdsaleqty,b.fsDeptId fsDeptId, b.fsDeptName fsdeptname");
        sql.append(" from");
        // Query 1 covers ordinary items (kinds 1 to 3) flagged fiIsMulDept = 1, whose department
        // comes from tbMenuItemMulDept. The subtotal adds back fdSplitDisBeforeAmt, except for
        // menu items of kind 2 with fiSplitStatus 1, which count as 0.
        sql.append(" (select DISTINCT tbSellOrderItem.fsSellNo, tbSellOrderItem.fsSeq, tbSellOrderItem.fiItemcd, tbSellOrderItem.fdDiscountAmt fdDiscountAmt, (CASE tbmenuitem.fiItemKind WHEN '2' THEN (CASE tbmenuitem.fiSplitStatus WHEN '1' THEN '0' ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) fdSubTotal,");
        // Quantity is 1 for lines with fiIsEditQty = 1 and net of returns otherwise. For example,
        // sale 3 and back 1 gives 2, while an edited-quantity line of 2.5 counts as 1.
        sql.append(" (case tbSellOrderItem.fiIsEditQty when '1' then '1' else (tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) end) qty, tbSell.fsMAreaId mareaId");
        sql.append(" from tbSellOrderItem");
        sql.append(" left join tbsell on tbSellOrderItem.fsSellNo = tbSell.fsSellNo");
        sql.append(" LEFT JOIN tbmenuitem ON tbsellorderitem.fiItemCd = tbmenuitem.fiItemCd");
        // A line is kept when something is left after returns, or when its sale quantity is itself
        // 0. A fully returned line (sale 2, back 2) is excluded.
        sql.append(" where tbSellOrderItem.fiIsMulDept = '1' and (((tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) > 0) or (tbSellOrderItem.fdSaleQty == 0)) and (tbSellOrderItem.fiOrderItemKind IN ('1', '2', '3')) ");
        sql.append("and tbSellOrderItem.fsSellDate = '").append(date).append("' ");
        // fiBillStatus <= 4 keeps bills up to status 4, leaving out statuses 5 and 6.
        sql.append("and fiBillStatus<=4 ");
        sql.append(selected == 0 ? "" : "and tbSell.fiSelected = '0'");
        sql.append(" ");
        sql.append(") a ");
        sql.append("left join ");
        sql.append("(select DISTINCT tbMenuItemMulDept.fiItemCd, tbMenuItemMulDept.fsMareaId fsMareaId, tbDept").append(".fsDeptId, tbDept.fsDeptName ");
        sql.append("from tbMenuItemMulDept ");
        sql.append("left join tbDept ");
        sql.append("on tbDept.fsDeptId = tbMenuItemMulDept.fsDeptId where tbMenuItemMulDept.fistatus = '1') b ");
        // A multi-department mapping applies when its area equals the bill's area or when it has
        // no area (null or empty). A mapping tied to a different area is dropped by this WHERE.
        sql.append("on a.fiItemCd = b.fiItemCd where (fsMareaId is not null and fsMareaId = mareaId) or fsMareaId ").append("is ");
        sql.append("null OR fsMareaId = '' group by fsDeptId");
        List<PrintReportDeptModel> deptSales = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), PrintReportDeptModel.class);
        if (ListUtils.isNullOrEmpty(deptSales)) {
            deptSales = new ArrayList();
        }
        // Query 2 covers single-department items (fiIsMulDept = 0). They take the department
        // stored on the order line, limited to departments with fiDeptCls = '2'.
        StringBuilder sql1 = new StringBuilder();
        sql1.append("select sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdsaleamt,");
        sql1.append(" sum(qty) fdsaleqty, a.fsDeptName fsdeptname, a.fsDeptId fsDeptId");
        sql1.append(" from (");
        sql1.append("select DISTINCT fsSellNo, tbSellOrderItem.fdDiscountAmt fdDiscountAmt, (CASE tbmenuitem.fiItemKind WHEN '2' THEN (CASE tbmenuitem.fiSplitStatus WHEN '1' THEN '0' ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) fdSubTotal, tbSellOrderItem.fsItemName,");
        sql1.append(" (case tbSellOrderItem.fiIsEditQty when '1' then '1' else (tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) end) qty,tbDept.fsDeptId fsDeptId ,tbDept.fsDeptName fsDeptName");
        sql1.append(" from tbSellOrderItem");
        sql1.append(" left join tbDept on tbSellOrderItem.fsDeptId = tbDept.fsDeptId LEFT JOIN tbmenuitem ON tbsellorderitem.fiItemCd = tbmenuitem.fiItemCd");
        sql1.append(" where (((tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) > 0 ) ");
        sql1.append("or (tbSellOrderItem.fdSaleQty == 0))");
        sql1.append("and tbDept.fiDeptCls = '2' ");
        sql1.append("and tbSellOrderItem ");
        sql1.append(".fiIsMulDept = '0' and (tbSellOrderItem.fiOrderItemKind IN ('1', '2', '3')) and tbSellOrderItem.fsSellDate = '").append(date).append("'");
        sql1.append(") a ");
        // Here the bill-status and selection filters are applied after the subquery, by joining
        // tbSell on the sell number.
        sql1.append("left join tbSell on a.fsSellNo = tbSell.fsSellNo where tbSell.fiBillStatus<=4").append(selected == 0 ? "" : " and tbSell.fiSelected = '0'").append(" group by fsDeptId");
        List<PrintReportDeptModel> nonMulDept = SqliteQuery.queryList("posclientdb.sqlite", sql1.toString(), PrintReportDeptModel.class);
        if (ListUtils.isNullOrEmpty(nonMulDept)) {
            nonMulDept = new ArrayList();
        }
        // Query 3 covers combo children (fiOrderItemKind 4) whose parent line, found through
        // fsSeq_M, is multi-department. The parent's item code selects the mapping, and the child
        // subtotal ignores the kind 2 split rule.
        StringBuilder sql2 = new StringBuilder();
        sql2.append("select sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdsaleamt,");
        sql2.append(" sum(a.qty) fdsaleqty,b.fsDeptId fsDeptId, b.fsDeptName fsdeptname");
        sql2.append(" from ");
        sql2.append("(");
        sql2.append("select sellOrderItem.fiItemcd, sellOrderItem.fdDiscountAmt fdDiscountAmt,sellOrderItem.fdSubTotal fdSubTotal, qty, tbSell.fsMAreaId mareaId");
        sql2.append(" from (");
        sql2.append(" select c.fsSellNo fsSellNo, c.fdDiscountAmt fdDiscountAmt,(c.fdSubTotal + c.fdSplitDisBeforeAmt ) fdSubTotal,");
        sql2.append(" (case c.fiIsEditQty when '1' then '1' else (c.fdSaleQty - c.fdBackQty) end) qty,");
        sql2.append(" p.fiItemcd fiItemcd, p.fiIsMulDept fiIsMulDept,p.fsDeptId fsDeptId from tbSellOrderItem c");
        sql2.append(" left join tbSellOrderItem p on p.fsSeq = c.fsSeq_M where (((c.fdSaleQty - c.fdBackQty) > 0) or (c.fdSaleQty == 0)) and c.fiOrderItemKind='4'");
        sql2.append(" and c.fsSellDate = '").append(date).append("' and p.fiIsMulDept = '1' ");
        sql2.append(") sellOrderItem ");
        sql2.append("left join tbsell ");
        sql2.append("on sellOrderItem.fsSellNo = tbSell.fsSellNo ");
        sql2.append("where tbsell.fiBillStatus <= 4 ");
        sql2.append(selected == 0 ? "" : "and tbSell.fiSelected = '0' ");
        sql2.append(") a ");
        sql2.append("left join ");
        sql2.append("(");
        sql2.append("select DISTINCT tbMenuItemMulDept.fiItemCd, tbMenuItemMulDept.fsMareaId fsMareaId, tbDept.fsDeptId, tbDept");
        sql2.append(".fsDeptName ");
        sql2.append("from tbMenuItemMulDept ");
        sql2.append("left join tbDept ");
        sql2.append("on tbDept.fsDeptId = tbMenuItemMulDept.fsDeptId ");
        sql2.append("where tbMenuItemMulDept.fistatus = '1'");
        sql2.append(") b ");
        sql2.append("on a.fiItemCd = b.fiItemCd where (fsMareaId is not null and fsMareaId = mareaId) or fsMareaId ").append("is ");
        sql2.append("null OR fsMareaId = '' group by fsDeptId");
        List<PrintReportDeptModel> comboDept = SqliteQuery.queryList("posclientdb.sqlite", sql2.toString(), PrintReportDeptModel.class);
        if (ListUtils.isNullOrEmpty(comboDept)) {
            comboDept = new ArrayList();
        }
        // Query 4 covers combo children whose parent is single-department. They use the parent's
        // department id, again restricted to fiDeptCls = '2'.
        StringBuilder sql3 = new StringBuilder();
        sql3.append("select sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdsaleamt,");
        sql3.append(" sum(qty) fdsaleqty, a.fsDeptName fsdeptname, a.fsDeptId fsDeptId");
        sql3.append(" from (");
        sql3.append("select fsSellNo, sellorderItem.fdDiscountAmt fdDiscountAmt, sellorderItem.fdSubTotal fdSubTotal, qty,tbDept.fsDeptId fsDeptId ,tbDept.fsDeptName fsDeptName");
        sql3.append(" from (");
        sql3.append("select c.fsSellNo fsSellNo, c.fdDiscountAmt fdDiscountAmt,(c.fdSubTotal + c.fdSplitDisBeforeAmt ) fdSubTotal,");
        sql3.append(" (case c.fiIsEditQty when '1' then '1' else (c.fdSaleQty - c.fdBackQty) end) qty ,");
        sql3.append(" p.fiItemcd, p.fiIsMulDept,p.fsDeptId from tbSellOrderItem c ");
        sql3.append("left join tbSellOrderItem p on p.fsSeq = c.fsSeq_M where ");
        sql3.append("( c.fsSellNo not in (select fssellno from tbsell where fiBillStatus in ");
        sql3.append("('5','6')) and ((c.fdSaleQty - c.fdBackQty) > 0) or (c.fdSaleQty == 0) ");
        sql3.append(") ");
        sql3.append("and c.fiOrderItemKind='4'");
        sql3.append(" and p.fiIsMulDept = '0' and c.fsSellDate = '").append(date).append("' ");
        sql3.append(") sellorderItem ");
        sql3.append("left join tbDept on sellorderItem.fsDeptId = tbDept.fsDeptId where ");
        sql3.append("tbDept.fiDeptCls = '2' ");
        sql3.append(") a ");
        sql3.append("left join tbSell on a.fsSellNo = tbSell.fsSellNo where tbSell.fiBillStatus<=4").append(selected == 0 ? "" : " and tbSell.fiSelected = '0'").append(" group by fsDeptId");
        List<PrintReportDeptModel> comboNomul = SqliteQuery.queryList("posclientdb.sqlite", sql3.toString(), PrintReportDeptModel.class);
        if (ListUtils.isNullOrEmpty(comboNomul)) {
            comboNomul = new ArrayList();
        }
        // All four result sets are folded into nonMulDept, which becomes the report list, and the
        // source lists lose their matched rows. Example: nonMulDept [D1 100] merged with [D1 40,
        // D2 20] becomes [D1 140, D2 20].
        mergeDeptModels(nonMulDept, deptSales);
        mergeDeptModels(nonMulDept, comboDept);
        mergeDeptModels(nonMulDept, comboNomul);
        // Drops null rows, rows with a null amount, and rows that have both no department name and
        // a zero amount. && binds tighter than ||, so a nameless row with a non-zero amount is
        // kept. After each removal the index steps back, so the element that shifts into slot i is
        // still checked.
        for (int i = 0; i < nonMulDept.size(); i++) {
            PrintReportDeptModel model = nonMulDept.get(i);
            if (model == null || model.fdsaleamt == null || TextUtils.isEmpty(model.fsdeptname) && model.fdsaleamt.compareTo(BigDecimal.ZERO) == 0) {
                nonMulDept.remove(i);
                i--;
            }
        }
        // The grand total sums discount, quantity and amount across departments onto the new
        // model's starting values. SJ is amount minus discount, so 500 sold with 40 discount gives
        // 460.
        SalesAmountClsHJModel hj = new SalesAmountClsHJModel();
        for (PrintReportDeptModel item : nonMulDept) {
            hj.fddiscountamt = hj.fddiscountamt.add(item.fdDiscountAmt);
            hj.fdsaleqty = hj.fdsaleqty.add(item.fdsaleqty);
            hj.fdsaleamt = hj.fdsaleamt.add(item.fdsaleamt);
        }
        hj.SJ = hj.fdsaleamt.subtract(hj.fddiscountamt);
        // Shares are computed only when the total is positive. Each department's BF is its amount
        // × AppInfo.PERCENT_FACTOR / total, at two decimals, half-even.
        if (hj.fdsaleamt.compareTo(BigDecimal.ZERO) > 0) {
            for (PrintReportDeptModel item : nonMulDept) {
                item.BF = item.fdsaleamt.multiply(AppInfo.PERCENT_FACTOR).divide(hj.fdsaleamt, 2, 6);
            }
        }
        result.put("XSSL", nonMulDept);
        result.put("HJ", hj);
        // Item detail is built without a shift or user filter. Each item's percent is taken
        // against the merged department amounts, so this call must come after the merge and the
        // cleanup above.
        result.put("dtl", new ArrayList(getDeptDetail(date, selected, "", "", nonMulDept).values()));
        return result;
    }

    /**
     * Returns item-level detail grouped under department id, using the same four
     * item-to-department paths as getDeptSalesReport but grouped by item as well. Rows from every
     * query pass through fillDeptDetail, so a department's list can hold one line per item per
     * path.
     */
    public static Map<String, PrintDeptDetlModel> getDeptDetail(String date, int selected, String userId, String shiftId, List<PrintReportDeptModel> deptList) {
        Map<String, PrintDeptDetlModel> result = new HashMap();
        StringBuilder sql = new StringBuilder();
        sql.append("select a.fiItemCd fiItemCd, a.fsItemName fsItemName, sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdSubTotal,");
        sql.append(" sum(a.qty) fdsaleqty,b.fsDeptId fsDeptId, b.fsDeptName fsdeptname");
        sql.append(" from");
        sql.append(" (select DISTINCT tbSellOrderItem.fsSellNo, tbSellOrderItem.fsSeq, tbSellOrderItem.fsItemName, tbSellOrderItem.fiItemcd, tbSellOrderItem.fdDiscountAmt fdDiscountAmt, (CASE tbmenuitem.fiItemKind WHEN '2' THEN (CASE tbmenuitem.fiSplitStatus WHEN '1' THEN '0' ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) fdSubTotal,");
        sql.append(" (case tbSellOrderItem.fiIsEditQty when '1' then '1' else (tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) end) qty, tbSell.fsMAreaId mareaId");
        sql.append(" from tbSellOrderItem");
        sql.append(" left join tbsell on tbSellOrderItem.fsSellNo = tbSell.fsSellNo");
        sql.append(" LEFT JOIN tbmenuitem ON tbsellorderitem.fiItemCd = tbmenuitem.fiItemCd");
        sql.append(" where tbSellOrderItem.fiIsMulDept = '1' and (((tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) > 0) or (tbSellOrderItem.fdSaleQty == 0)) and (tbSellOrderItem.fiOrderItemKind IN ('1', '2', '3')) ");
        sql.append("and tbSellOrderItem.fsSellDate = '").append(date).append("' ");
        sql.append("and fiBillStatus<=4 ");
        sql.append(selected == 0 ? "" : "and tbSell.fiSelected = '0'");
        // The shift clause is added only when both userId and shiftId are non-empty. It keeps
        // bills checked out in that shift by that user whose status is not 0, 1, 2 or 6; with
        // either argument blank, all bills of the date are used.
        sql.append((TextUtils.isEmpty(userId) || TextUtils.isEmpty(shiftId)) ? "" : " AND tbSell.fsSellNo in (SELECT tbSell.fsSellNo FROM tbSell INNER JOIN tbSellCheck ON tbSell.fsSellNo = tbSellCheck.fsSellNo WHERE tbSell.fiBillStatus NOT IN (0, 1, 2, 6) AND tbSell.fsSellDate = '" + date + "' AND tbSellCheck.fsShiftId = '" + shiftId + "' AND tbSellCheck.fsUpdateUserId = '" + userId + "')");
        sql.append(" ");
        sql.append(") a ");
        sql.append("left join ");
        sql.append("(select DISTINCT tbMenuItemMulDept.fiItemCd, tbMenuItemMulDept.fsMareaId fsMareaId, tbDept").append(".fsDeptId, tbDept.fsDeptName ");
        sql.append("from tbMenuItemMulDept ");
        sql.append("left join tbDept ");
        sql.append("on tbDept.fsDeptId = tbMenuItemMulDept.fsDeptId where tbMenuItemMulDept.fistatus = '1') b ");
        sql.append("on a.fiItemCd = b.fiItemCd where ((fsMareaId is not null and fsMareaId = mareaId) or fsMareaId ").append("is ");
        // Grouping by item and mapped department lets one multi-department item appear under
        // several departments, each with its own sums.
        sql.append("null OR fsMareaId = '') GROUP BY a.fiItemCd, b.fsDeptId");
        List<PrintDeptDetlItemModel> itemList = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), PrintDeptDetlItemModel.class);
        if (ListUtils.isNullOrEmpty(itemList)) {
            itemList = new ArrayList();
        }
        // fillDeptDetail runs after each query, so the result map accumulates lines from all four
        // paths in query order.
        fillDeptDetail(result, itemList, deptList);
        StringBuilder sql1 = new StringBuilder();
        sql1.append("select a.fsItemName fsItemName, sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdSubTotal,");
        sql1.append(" sum(a.qty) fdsaleqty, a.fsDeptName fsdeptname, a.fsDeptId fsDeptId");
        sql1.append(" from (");
        sql1.append("select DISTINCT fsSellNo, tbSellOrderItem.fiItemCd fiItemCd, tbSellOrderItem.fsItemName fsItemName, tbSellOrderItem.fdDiscountAmt fdDiscountAmt, (CASE tbmenuitem.fiItemKind WHEN '2' THEN (CASE tbmenuitem.fiSplitStatus WHEN '1' THEN '0' ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) ELSE (tbSellOrderItem.fdSubTotal + tbSellOrderItem.fdSplitDisBeforeAmt) END) fdSubTotal, tbSellOrderItem.fsItemName,");
        sql1.append(" (case tbSellOrderItem.fiIsEditQty when '1' then '1' else (tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) end) qty,tbDept.fsDeptId fsDeptId ,tbDept.fsDeptName fsDeptName");
        sql1.append(" from tbSellOrderItem");
        sql1.append(" left join tbDept on tbSellOrderItem.fsDeptId = tbDept.fsDeptId LEFT JOIN tbmenuitem ON tbsellorderitem.fiItemCd = tbmenuitem.fiItemCd");
        sql1.append(" where (((tbSellOrderItem.fdSaleQty - tbSellOrderItem.fdBackQty) > 0 ) ");
        sql1.append("or (tbSellOrderItem.fdSaleQty == 0))");
        sql1.append("and tbDept.fiDeptCls = '2' ");
        sql1.append("and tbSellOrderItem ");
        sql1.append(".fiIsMulDept = '0' and (tbSellOrderItem.fiOrderItemKind IN ('1', '2', '3')) and tbSellOrderItem.fsSellDate = '").append(date).append("'");
        sql1.append(") a ");
        sql1.append("left join tbSell on a.fsSellNo = tbSell.fsSellNo where tbSell.fiBillStatus<=4").append(selected == 0 ? "" : " and tbSell.fiSelected = '0'").append((TextUtils.isEmpty(userId) || TextUtils.isEmpty(shiftId)) ? "" : " AND tbSell.fsSellNo in (SELECT tbSell.fsSellNo FROM tbSell INNER JOIN tbSellCheck ON tbSell.fsSellNo = tbSellCheck.fsSellNo WHERE tbSell.fiBillStatus NOT IN (0, 1, 2, 6) AND tbSell.fsSellDate = '" + date + "' AND tbSellCheck.fsShiftId = '" + shiftId + "' AND tbSellCheck.fsUpdateUserId = '" + userId + "')").append(" GROUP BY a.fiItemCd, a.fsDeptId");
        List<PrintDeptDetlItemModel> nonMulList = SqliteQuery.queryList("posclientdb.sqlite", sql1.toString(), PrintDeptDetlItemModel.class);
        if (ListUtils.isNullOrEmpty(nonMulList)) {
            nonMulList = new ArrayList();
        }
        fillDeptDetail(result, nonMulList, deptList);
        StringBuilder sql2 = new StringBuilder();
        sql2.append("SELECT DISTINCT a.fsItemName fsItemName, sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdSubTotal,");
        sql2.append(" sum(a.qty) fdsaleqty, b.fsDeptId fsDeptId, b.fsDeptName fsdeptname");
        sql2.append(" FROM (");
        // The mapping is looked up through the parent's item code (fiItemcd_M), while grouping
        // uses the child's own code. Combo children are therefore listed under the parent's
        // departments.
        sql2.append("SELECT sellOrderItem.fsItemName, sellOrderItem.fiItemcd, sellOrderItem.fsItemName, sellOrderItem.fdDiscountAmt fdDiscountAmt, sellOrderItem.fdSubTotal fdSubTotal, qty, tbSell.fsMAreaId mareaId, sellOrderItem.fiItemcd_M fiItemcd_M");
        sql2.append(" FROM (SELECT c.fsSellNo fsSellNo, c.fiItemcd fiItemcd, c.fsItemName fsItemName, c.fdDiscountAmt fdDiscountAmt,");
        sql2.append(" (c.fdSubTotal + c.fdSplitDisBeforeAmt) fdSubTotal,");
        sql2.append(" (CASE c.fiIsEditQty WHEN '1' THEN '1' ELSE (c.fdSaleQty - c.fdBackQty) END) qty,");
        sql2.append(" p.fiItemcd fiItemcd_M, p.fiIsMulDept fiIsMulDept, p.fsDeptId fsDeptId FROM tbSellOrderItem c");
        sql2.append(" LEFT JOIN tbSellOrderItem p ON p.fsSeq = c.fsSeq_M WHERE (((c.fdSaleQty - c.fdBackQty) > 0) OR (c.fdSaleQty == 0)) AND c.fiOrderItemKind = '4' AND c.fsSellDate = '").append(date).append("' ");
        sql2.append("AND p.fiIsMulDept = '1') sellOrderItem LEFT JOIN tbsell ON sellOrderItem.fsSellNo = tbSell.fsSellNo ");
        sql2.append("WHERE tbsell.fiBillStatus <= 4").append(selected == 0 ? "" : " and tbSell.fiSelected = '0'").append((TextUtils.isEmpty(userId) || TextUtils.isEmpty(shiftId)) ? "" : " AND tbSell.fsSellNo in (SELECT tbSell.fsSellNo FROM tbSell INNER JOIN tbSellCheck ON tbSell.fsSellNo = tbSellCheck.fsSellNo WHERE tbSell.fiBillStatus NOT IN (0, 1, 2, 6) AND tbSell.fsSellDate = '" + date + "' AND tbSellCheck.fsShiftId = '" + shiftId + "' AND tbSellCheck.fsUpdateUserId = '" + userId + "')");
        sql2.append(") a LEFT JOIN (SELECT DISTINCT tbMenuItemMulDept.fiItemCd, tbMenuItemMulDept");
        sql2.append(".fsMareaId fsMareaId, tbDept.fsDeptId, tbDept.fsDeptName FROM tbMenuItemMulDept LEFT JOIN tbDept ON ");
        sql2.append("tbDept.fsDeptId = tbMenuItemMulDept.fsDeptId WHERE tbMenuItemMulDept.fistatus = '1') b ON a");
        sql2.append(".fiItemcd_M = b.fiItemCd WHERE ((fsMareaId IS NOT NULL AND fsMareaId = mareaId) OR fsMareaId IS NULL");
        sql2.append(" OR fsMareaId = '') GROUP BY a.fiItemCd, b.fsDeptId");
        List<PrintDeptDetlItemModel> comboMulList = SqliteQuery.queryList("posclientdb.sqlite", sql2.toString(), PrintDeptDetlItemModel.class);
        if (ListUtils.isNullOrEmpty(comboMulList)) {
            comboMulList = new ArrayList();
        }
        fillDeptDetail(result, comboMulList, deptList);
        StringBuilder sql3 = new StringBuilder();
        sql3.append("SELECT a.fsItemName fsItemName, sum(a.fdDiscountAmt) fdDiscountAmt, sum(a.fdSubTotal) fdSubTotal,");
        sql3.append(" sum(qty) fdsaleqty, a.fsDeptName fsdeptname, a.fsDeptId fsDeptId");
        sql3.append(" FROM (");
        sql3.append("SELECT fsSellNo, sellorderItem.fiItemCd fiItemCd, sellorderItem.fsItemName, sellorderItem.fdDiscountAmt fdDiscountAmt, sellorderItem.fdSubTotal fdSubTotal, qty, tbDept.fsDeptId fsDeptId, tbDept.fsDeptName fsDeptName");
        sql3.append(" FROM (");
        sql3.append("SELECT c.fsSellNo fsSellNo, c.fiItemCd fiItemCd, c.fsItemName fsItemName, c.fdDiscountAmt fdDiscountAmt,");
        sql3.append(" (c.fdSubTotal + c.fdSplitDisBeforeAmt) fdSubTotal,");
        sql3.append(" (CASE c.fiIsEditQty WHEN '1' THEN '1' ELSE (c.fdSaleQty - c.fdBackQty) END) qty,");
        sql3.append(" p.fiItemcd fiItemCd_M, p.fiIsMulDept, p.fsDeptId FROM tbSellOrderItem c");
        sql3.append(" LEFT JOIN tbSellOrderItem p ON p.fsSeq = c.fsSeq_M");
        sql3.append(" WHERE (c.fsSellNo NOT IN (SELECT fssellno FROM tbsell WHERE fiBillStatus IN ('5', '6')) AND ((c.fdSaleQty - c.fdBackQty) > 0) OR (c.fdSaleQty == 0)) AND c.fiOrderItemKind = '4' AND p.fiIsMulDept = '0' AND c.fsSellDate = '").append(date).append("'");
        sql3.append(") sellorderItem ");
        sql3.append("LEFT JOIN tbDept ON sellorderItem").append(".fsDeptId = tbDept.fsDeptId WHERE tbDept.fiDeptCls = '2'");
        // This outer join on tbSell applies the bill-status limit, the selection filter and the
        // optional shift clause to combo children of single-department parents.
        sql3.append(") a LEFT JOIN tbSell ON a.fsSellNo = tbSell").append(".fsSellNo WHERE tbSell.fiBillStatus <= 4").append(selected == 0 ? "" : " and tbSell.fiSelected = '0'").append((TextUtils.isEmpty(userId) || TextUtils.isEmpty(shiftId)) ? "" : " AND tbSell.fsSellNo in (SELECT tbSell.fsSellNo FROM tbSell INNER JOIN tbSellCheck ON tbSell.fsSellNo = tbSellCheck.fsSellNo WHERE tbSell.fiBillStatus NOT IN (0, 1, 2, 6) AND tbSell.fsSellDate = '" + date + "' AND tbSellCheck.fsShiftId = '" + shiftId + "' AND tbSellCheck.fsUpdateUserId = '" + userId + "')").append(" GROUP BY a.fiItemCd, a.fsDeptId");
        List<PrintDeptDetlItemModel> comboNomulList = SqliteQuery.queryList("posclientdb.sqlite", sql3.toString(), PrintDeptDetlItemModel.class);
        if (ListUtils.isNullOrEmpty(comboNomulList)) {
            comboNomulList = new ArrayList();
        }
        fillDeptDetail(result, comboNomulList, deptList);
        return result;
    }

    // 按部门合并金额，未匹配的部门追加到目标列表
    private static void mergeDeptModels(List<PrintReportDeptModel> target, List<PrintReportDeptModel> source) {
        // Each target row absorbs at most the first source row with the same department id, and
        // that row is then removed from source. The source queries group by fsDeptId, so each id
        // has one row there.
        for (PrintReportDeptModel targetModel : target) {
            for (int index = 0; index < source.size(); index++) {
                PrintReportDeptModel sourceModel = source.get(index);
                if (TextUtils.equals(targetModel.fsDeptId, sourceModel.fsDeptId)) {
                    // Both lists change in place: target rows gain the sums and source shrinks, so
                    // a caller must not expect source to hold its original rows afterwards.
                    targetModel.fdDiscountAmt = targetModel.fdDiscountAmt.add(sourceModel.fdDiscountAmt);
                    targetModel.fdsaleqty = targetModel.fdsaleqty.add(sourceModel.fdsaleqty);
                    targetModel.fdsaleamt = targetModel.fdsaleamt.add(sourceModel.fdsaleamt);
                    source.remove(index);
                    index--;
                    break;
                }
            }
        }
        // Whatever remains in source has no department in target and is appended as a new row.
        if (source.size() > 0) {
            target.addAll(source);
        }
    }

    @SuppressLint({"NewApi"})
    private static void fillDeptDetail(Map<String, PrintDeptDetlModel> result, List<PrintDeptDetlItemModel> items, List<PrintReportDeptModel> deptList) {
        if (!ListUtils.isNullOrEmpty(items)) {
            // sumMap caches a department's amount after its first lookup, so later items of the
            // same department skip the scan of deptList. The cache lives only for this call.
            ArrayMap<String, BigDecimal> sumMap = new ArrayMap();
            for (PrintDeptDetlItemModel item : items) {
                PrintDeptDetlModel deptModel;
                // When a department is missing from deptList, or its amount is zero or negative,
                // dept stays zero and the item's percent is left unset.
                BigDecimal dept = BigDecimal.ZERO;
                if (sumMap.containsKey(item.fsDeptId)) {
                    dept = sumMap.get(item.fsDeptId);
                } else if (!ListUtils.isNullOrEmpty(deptList)) {
                    for (PrintReportDeptModel itemModel : deptList) {
                        if (TextUtils.equals(itemModel.fsDeptId, item.fsDeptId)) {
                            dept = itemModel.fdsaleamt;
                            sumMap.put(itemModel.fsDeptId, itemModel.fdsaleamt);
                            break;
                        }
                    }
                }
                if (dept.compareTo(BigDecimal.ZERO) > 0) {
                    item.percent = item.fdSubTotal.multiply(AppInfo.PERCENT_FACTOR).divide(dept, 2, 6);
                }
                // A key that is present with a null value is treated like a missing key. The
                // department name comes from the first item seen for that id.
                if (result.containsKey(item.fsDeptId)) {
                    deptModel = result.get(item.fsDeptId);
                    if (deptModel == null) {
                        deptModel = new PrintDeptDetlModel();
                        deptModel.fsDeptName = item.fsdeptname;
                        result.put(item.fsDeptId, deptModel);
                    }
                } else {
                    deptModel = new PrintDeptDetlModel();
                    deptModel.fsDeptName = item.fsdeptname;
                    result.put(item.fsDeptId, deptModel);
                }
                if (deptModel.detl == null) {
                    deptModel.detl = new ArrayList();
                }
                deptModel.detl.add(item);
            }
        }
    }

    /**
     * Summarises paid takeaway bills per bill source in three steps across two databases. First it
     * takes third-party order ids of sell type 2 from order_cache for the date. It then keeps
     * those whose tempapporder status is not -1 or -2, and finally counts and totals matching
     * tbSell rows for source ids 2, 3, 4 and 21.
     */
    public static HashMap<String, Object> getTakeOutData(String startDate, String endDate, int selected) {
        // order_cache is matched on startDate as given, while tbSell is matched on dbDate, the
        // yyyy-MM-dd form.
        String dbDate = !startDate.contains("-") ? DateUtils.convertDateFormat(startDate, "yyyyMMdd", "yyyy-MM-dd") : startDate;
        HashMap<String, Object> result = new HashMap();
        String ordersSql = "select thirdOrderId from order_cache where fisellType = '2' and business_date = '" + startDate + "'";
        List<String> orderIds = SqliteQuery.queryStringList("posclientdb.sqlite", ordersSql);
        String baseSellNos = ListUtils.joinQuoted(orderIds);
        // When there are no cached order ids, or none survive the status check, takeOutList is
        // still set to an empty list, so the key is always present.
        if (TextUtils.isEmpty(baseSellNos)) {
            result.put("takeOutList", new ArrayList());
        } else {
            String tempSql = "SELECT orderId FROM tempapporder WHERE orderId in (" + baseSellNos + ") AND orderStatus NOT IN ('-1', '-2')";
            List<String> ids = SqliteQuery.queryStringList("mwnetorder.sqlite", tempSql);
            if (ListUtils.isNullOrEmpty(ids)) {
                result.put("takeOutList", new ArrayList());
                return result;
            }
            // The surviving ids are joined by ListUtils.joinQuoted and matched against
            // tbSell.thirdOrderId.
            String sellNos = ListUtils.joinQuoted(ids);
            String shiftCondition = "";
            // A non-empty endDate is used as a shift id on tbsellcheck, as in getShiftSummary.
            if (!TextUtils.isEmpty(endDate)) {
                shiftCondition = " and tbsellcheck.fsShiftId = '" + endDate + "' ";
            }
            String takeOutSql = "SELECT\n\ttbsell.fsBillSourceId,\n\ttbSell.fsBillSourceName,\n\tcount( * ) count,\n\tsum( tbsell.fdRealAmt ) total \nFROM\n\ttbSell\n\tLEFT JOIN tbsellcheck ON tbSell.fsSellno = tbsellcheck.fsSellno \nWHERE\n\ttbsell.fsSellDate = '" + dbDate + "' and tbsell.fiselltype = '2' and tbsell.fsBillSourceId in ('2','3', '4', '21') " + "\tAND tbsell.fiBillStatus = 3 \n" + shiftCondition + (selected == 0 ? "" : " and tbSell.fiSelected = '0'") + " AND tbSell.thirdOrderId IN (" + sellNos + ") " + " GROUP BY\n" + "\tfsBillSourceId";
            // Rows are grouped by fsBillSourceId, with count(*) as the bill count and the sum of
            // fdRealAmt as total; the list from queryList is stored as returned.
            result.put("takeOutList", SqliteQuery.queryList("posclientdb.sqlite", takeOutSql, TakeOutModel.class));
        }
        return result;
    }

    /**
     * Produces the shift payment breakdown and the bill-level headline figures for one business
     * date. A non-empty endDate is treated as a shift id: it limits payments to that shift,
     * suppresses the all-shift total row, and limits bill and item figures to bills checked in
     * that shift. With endDate empty, every shift is listed plus a grand total, and bills of
     * status 0 to 4 are counted.
     */
    public static HashMap<String, Object> getShiftSummary(String startDate, String endDate, int selected) {
        HashMap<String, Object> result = new HashMap();
        String shiftCondition = "";
        if (!TextUtils.isEmpty(endDate)) {
            shiftCondition = " and tbsellcheck.fsShiftId = '" + endDate + "' ";
        }
        String queryDate = startDate;
        if (!startDate.contains("-")) {
            queryDate = DateUtils.convertDateFormat(startDate, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder paySql = new StringBuilder();
        // Payments are grouped by method and shift, and sum(1) counts the receipt rows in each
        // group.
        paySql.append("select tbsellreceive.fsPaymentName fspaymentname, sum(tbsellreceive.fdReceMoney) fdrecemoney, sum(tbsellreceive.fdReceMoney) recemoney, tbsellcheck.fsShiftId , tbsellcheck.fsshiftname fsshiftname, sum(1) qty");
        paySql.append(" from tbsellreceive left join tbsell on tbsellreceive.fssellno=tbsell.fssellno");
        paySql.append(" left join tbsellcheck on tbsellreceive.fssellno= tbsellcheck.fssellno");
        paySql.append(" where tbsell.fibillstatus='3' and tbSell.fsSellDate = '").append(queryDate).append("' ");
        paySql.append("and tbSellReceive.fiStatus = ").append("'1' ").append(shiftCondition).append(selected == 0 ? "" : "and tbsell.fiSelected = '0' ").append("group by tbsellreceive.fsPaymentId, tbsellcheck.fsShiftId ").append("order by tbsellcheck.fsShiftId ");
        List<PrintPaymentSettlementModel> payList = SqliteQuery.queryList("posclientdb.sqlite", paySql.toString(), PrintPaymentSettlementModel.class);
        if (ListUtils.isNullOrEmpty(payList)) {
            payList = new ArrayList();
        }
        HashMap<String, List<PrintPaymentSettlementModel>> grouped = new HashMap();
        // Rows are regrouped by shift name in a HashMap, so the order of ShiftList follows hash
        // order rather than the SQL's order by. Two shifts with the same name end up combined.
        for (PrintPaymentSettlementModel model : payList) {
            List<PrintPaymentSettlementModel> lists = grouped.get(model.fsshiftname);
            if (ListUtils.isNullOrEmpty(lists)) {
                lists = new ArrayList();
                grouped.put(model.fsshiftname, lists);
            }
            lists.add(model);
        }
        List<PrintPaymentModel> shiftList = new ArrayList();
        for (Map.Entry<String, List<PrintPaymentSettlementModel>> entry : grouped.entrySet()) {
            String name = entry.getKey();
            List<PrintPaymentSettlementModel> models = entry.getValue();
            shiftList.add(buildPaymentModel(models, name));
        }
        // The grand total row is added only when no shift is set. It comes from a separate query
        // without the tbsellcheck join, so bills that have no check row are counted too.
        if (TextUtils.isEmpty(endDate)) {
            StringBuilder totalSql = new StringBuilder();
            totalSql.append("select tbSellreceive.fsPaymentName fspaymentname, sum(tbSellreceive.fdReceMoney) recemoney, sum(tbSellreceive.fdReceMoney) fdrecemoney, sum(1) qty");
            totalSql.append(" from tbSell");
            totalSql.append(" left join tbSellreceive on tbSell.fsSellNo=tbSellreceive.fsSellNo");
            totalSql.append(" where tbSell.fiBillStatus = '3' and tbSellreceive.fiStatus = '1' and tbSell.fsSellDate = '").append(queryDate).append("' ");
            totalSql.append(selected == 0 ? "" : "and tbSell.fiSelected = '0' ").append("group by tbSellreceive").append(".fsPaymentId");
            List<PrintPaymentSettlementModel> totalPayList = SqliteQuery.queryList("posclientdb.sqlite", totalSql.toString(), PrintPaymentSettlementModel.class);
            if (ListUtils.isNullOrEmpty(totalPayList)) {
                totalPayList = new ArrayList();
            }
            shiftList.add(buildPaymentModel(totalPayList, "总计"));
        }
        result.put("ShiftList", shiftList);
        StringBuilder fsSellno = new StringBuilder("");
        if (!TextUtils.isEmpty(endDate)) {
            StringBuilder dbSellNo = new StringBuilder();
            dbSellNo.append("select tbsellcheck.fsSellNo from tbsellcheck");
            dbSellNo.append(" inner join tbsell on tbsellcheck.fssellno = tbsell.fssellno");
            dbSellNo.append(" where tbsellcheck.fsSellDate = '").append(queryDate);
            dbSellNo.append("' and tbsellcheck.fsShiftId = '").append(endDate).append("' ");
            // With selected 0 both fiSelected values are accepted, matching the unfiltered case
            // elsewhere.
            dbSellNo.append("and tbsell.fiSelected in (").append(selected == 0 ? "'0', '1'" : "'0'").append(")");
            List<String> dbSellNos = SqliteQuery.queryStringList("posclientdb.sqlite", dbSellNo.toString());
            if (!ListUtils.isNullOrEmpty(dbSellNos)) {
                // Builds a clause such as " and fsSellNo in ('A','B') ": each code is appended
                // with a trailing comma, and the last comma is cut before the bracket is closed.
                // With no codes the clause becomes an empty IN list, which SQLite accepts and
                // which matches no bill.
                fsSellno.append(" and fsSellNo in (");
                for (String code : dbSellNos) {
                    fsSellno.append("'").append(code).append("'").append(",");
                }
                String str = fsSellno.toString();
                fsSellno = new StringBuilder(str.substring(0, str.length() - 1) + ") ");
                Logger.log("日报表参与计算的订单：" + fsSellno.toString());
            } else if (!TextUtils.isEmpty(endDate)) {
                fsSellno = new StringBuilder(" and fsSellNo in () ");
            }
        }
        StringBuilder sellSql = new StringBuilder();
        sellSql.append("select fsSellNo, fiBillStatus, fdRealAmt, fiCustSum,fdPayAmt,fdSaleAmt,fdDiscountAmt,fdServiceAmt,fdFreeSveAmt from tbSell");
        // With a shift set, only paid bills (status 3) are loaded. Otherwise bills of status 0 to
        // 4 are loaded, and the unpaid ones feed the no-pay counters below.
        sellSql.append(" where fiBillStatus in ").append(TextUtils.isEmpty(endDate) ? "(0,1,2,3,4)" : "(3)");
        sellSql.append(" and ").append("fsSellDate = '").append(queryDate).append("' ").append(selected == 0 ? "" : "and fiSelected = '0' ").append(fsSellno);
        List<ReportDailySell> sellList = SqliteQuery.queryList("posclientdb.sqlite", sellSql.toString(), ReportDailySell.class);
        if (ListUtils.isNullOrEmpty(sellList)) {
            sellList = new ArrayList();
        }
        int fiCustSumNoPay = 0;
        int fiCustSumPay = 0;
        int totalCount = 0;
        BigDecimal fdGiftQty = BigDecimal.ZERO;
        BigDecimal fdGiftAmt = BigDecimal.ZERO;
        BigDecimal fdBackQty = BigDecimal.ZERO;
        BigDecimal fdBackAmt = BigDecimal.ZERO;
        BigDecimal fdNoPayCount = BigDecimal.ZERO;
        BigDecimal fdnoPayAmt = BigDecimal.ZERO;
        BigDecimal fdPayAmt = BigDecimal.ZERO;
        BigDecimal fdPayCount = BigDecimal.ZERO;
        BigDecimal fddiscountAmt = BigDecimal.ZERO;
        BigDecimal fdsaleamt = BigDecimal.ZERO;
        BigDecimal fdServiceAmt = BigDecimal.ZERO;
        BigDecimal fdFreeSveAmt = BigDecimal.ZERO;
        BigDecimal rj = BigDecimal.ZERO;
        BigDecimal DJ = BigDecimal.ZERO;
        BigDecimal fdRealAmt = BigDecimal.ZERO;
        // Paid bills (status 3) feed the paid counters and amounts. Every other loaded status
        // counts as unpaid and contributes its guest count, one bill and its sale amount.
        for (ReportDailySell item : sellList) {
            totalCount++;
            if (item.fiBillStatus == 3) {
                fdPayCount = fdPayCount.add(BigDecimal.ONE);
                fdPayAmt = fdPayAmt.add(item.fdPayAmt);
                fdRealAmt = fdRealAmt.add(item.fdRealAmt);
                fiCustSumPay += item.fiCustSum;
                fddiscountAmt = fddiscountAmt.add(item.fdDiscountAmt);
                fdFreeSveAmt = fdFreeSveAmt.add(item.fdFreeSveAmt);
                fdServiceAmt = fdServiceAmt.add(item.fdServiceAmt);
                fdsaleamt = fdsaleamt.add(item.fdSaleAmt);
            } else {
                fiCustSumNoPay += item.fiCustSum;
                fdNoPayCount = fdNoPayCount.add(BigDecimal.ONE);
                fdnoPayAmt = fdnoPayAmt.add(item.fdSaleAmt);
            }
        }
        // fdExpAmt is the sale amount plus the service charge of paid bills only. RJ divides it by
        // paid guests and DJ by paid bills, both at two decimals, half-even; for example, 300 + 30
        // over 4 guests gives 82.50, and over 3 bills gives 110.00. Each stays zero when its
        // divisor or fdExpAmt is not positive.
        BigDecimal fdExpAmt = fdsaleamt.add(fdServiceAmt);
        if (fiCustSumPay > 0 && fdExpAmt.compareTo(BigDecimal.ZERO) > 0) {
            rj = fdExpAmt.divide(new BigDecimal(fiCustSumPay), 2, 6);
        }
        if (fdPayCount.compareTo(BigDecimal.ZERO) > 0 && fdExpAmt.compareTo(BigDecimal.ZERO) > 0) {
            DJ = fdExpAmt.divide(fdPayCount, 2, 6);
        }
        StringBuilder itemSql = new StringBuilder();
        itemSql.append("select fsSellNo,fiIsEditQty, fdDiscountAmt,fdBackAmt,fdBackQty,fdGiftAmt,fdGiftqty from tbSellOrderItem");
        // Item figures cover every line of the date except those on bills of status 5 or 6. When a
        // shift is set, the same sell-number clause narrows them further.
        itemSql.append(" where fsSellDate = '").append(queryDate).append("' and fsSellNo not in (select ");
        itemSql.append("fssellno from tbsell where fiBillStatus in ('5','6'))").append(fsSellno);
        itemSql.append(selected == 0 ? "" : " and fsSellNo in (select fsSellNo from tbsell where fiSelected = '0')");
        List<ReportDailySellOrderItem> itemList = SqliteQuery.queryList("posclientdb.sqlite", itemSql.toString(), ReportDailySellOrderItem.class);
        if (ListUtils.isNullOrEmpty(itemList)) {
            itemList = new ArrayList();
        }
        for (ReportDailySellOrderItem item2 : itemList) {
            fdGiftAmt = fdGiftAmt.add(item2.fdGiftAmt);
            // A line with fiIsEditQty = 1 counts as one gift or one return whenever its quantity
            // is positive, so a gift quantity of 0.8 adds 1. Other lines add their quantity as is,
            // and amounts are added unchanged in both cases.
            if (item2.fiIsEditQty == 1) {
                if (item2.fdGiftQty.compareTo(BigDecimal.ZERO) > 0) {
                    fdGiftQty = fdGiftQty.add(BigDecimal.ONE);
                }
                if (item2.fdBackQty.compareTo(BigDecimal.ZERO) > 0) {
                    fdBackQty = fdBackQty.add(BigDecimal.ONE);
                }
            } else {
                fdGiftQty = fdGiftQty.add(item2.fdGiftQty);
                fdBackQty = fdBackQty.add(item2.fdBackQty);
            }
            fdBackAmt = fdBackAmt.add(item2.fdBackAmt);
        }
        // fiCustSum adds paid and unpaid guests together, and SellCount counts every loaded bill
        // whatever its status.
        result.put("fiCustSum", fiCustSumPay + fiCustSumNoPay);
        result.put("SellCount", totalCount);
        result.put("fdGiftQty", fdGiftQty);
        result.put("fdGiftAmt", fdGiftAmt);
        result.put("fdBackQty", fdBackQty);
        result.put("fdBackAmt", fdBackAmt);
        result.put("fdServiceAmt", fdServiceAmt);
        result.put("fdFreeSveAmt", fdFreeSveAmt);
        // SellNoCount and SellYJCount are the unpaid and paid bill counts, converted to int and
        // taken as absolute values.
        result.put("SellNoCount", Math.abs(fdNoPayCount.intValue()));
        result.put("fdnoPayAmt", fdnoPayAmt);
        result.put("fdPayAmt", fdPayAmt);
        result.put("SellYJCount", Math.abs(fdPayCount.intValue()));
        result.put("discountAmt", fddiscountAmt);
        result.put("RJ", rj);
        result.put("fdExpAmt", fdExpAmt);
        result.put("DJ", DJ);
        result.put("fdRealAmt", fdRealAmt);
        return result;
    }

    /**
     * Wraps payment rows as one PrintPaymentModel. HJ holds the sum of recemoney across the rows,
     * MX is the same list that was passed in, and fsshiftname is the given label; an empty list
     * gives a zero total.
     */
    private static PrintPaymentModel buildPaymentModel(List<PrintPaymentSettlementModel> list, String shiftName) {
        PrintPaymentModel model = new PrintPaymentModel();
        BigDecimal count = BigDecimal.ZERO;
        for (PrintPaymentSettlementModel item : list) {
            count = count.add(item.recemoney);
        }
        PrintCountModel hjModel = new PrintCountModel();
        hjModel.fdrecemoney = count;
        model.fsshiftname = shiftName;
        model.HJ = hjModel;
        model.MX = list;
        return model;
    }

    /**
     * Totals quantity and amount per expense class for the paid bills of one date, optionally for
     * one shift, and appends a negative rounding row under XSFL.
     */
    public static HashMap<String, Object> getExpenseClsSales(String date, String shiftId, int selected) {
        HashMap<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        String shiftCondition = "";
        if (!TextUtils.isEmpty(shiftId)) {
            shiftCondition = " and tbsellcheck.fsShiftId = '" + shiftId + "'";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select b.fsExpClsName fsexpclsname, a.total fdsaleqty, a.amount fdsaleamt");
        // Quantity counts 1 for edited-quantity lines and fdSaleQty otherwise; returned quantity
        // is not subtracted in this report.
        sql.append(" from (select fsExpClsId id, sum((case fiIsEditQty when '1' then '1' else (fdSaleQty) end))");
        sql.append(" total, sum(fdSaleAmt) amount from ");
        sql.append(" (select * from tbSellOrderItem a ");
        // An inner query selects the bills by status 3, date, optional shift and selection. Only
        // tbSellOrderItem rows of those bills that carry the same sell date are summed.
        sql.append("where  fsSellNo in (select tbSell.fsSellNo as fsSellNo ");
        sql.append(" from tbSell left join tbsellcheck on tbSell.fsSellno = tbsellcheck.fsSellno where tbSell.fiBillStatus = '3' and tbSell.fsSellDate = '");
        sql.append(queryDate).append("' ");
        sql.append(shiftCondition).append(selected == 0 ? "" : " and tbSell.fiSelected = '0' ").append("))");
        sql.append(" where   fsSellDate=").append("'").append(queryDate).append("'");
        sql.append(" group by fsExpClsId) a");
        // The left join keeps classes that have no match in the expense class table; such rows get
        // a null name.
        sql.append(" left join ").append(DBModel.getTableName(ExpclsDBModel.class)).append(" b on a.id = b.fsExpClsId");
        List<PrintSalesFindsModel> data = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), PrintSalesFindsModel.class);
        if (data == null) {
            data = new ArrayList();
        }
        StringBuilder sbQll = new StringBuilder();
        // The rounding row sums fdSaleRoundAmt over bills not in status 0, 1, 2 or 6 and is added
        // with the opposite sign, with no quantity, only when non-zero. A rounding sum of 0.30
        // appears as -0.30.
        sbQll.append("select sum(tbSell.fdSaleRoundAmt) as fdsaleamt from tbSell");
        sbQll.append(" left join tbsellcheck on tbSell.fsSellno = tbsellcheck.fsSellno");
        sbQll.append(" where tbSell.fiBillStatus not in (0,1,2, 6) and tbSell.fsSellDate='").append(queryDate).append("' ").append(shiftCondition).append(selected == 0 ? "" : " and tbSell.fiSelected = '0'");
        PrintSalesFindsModel qllModel = SqliteQuery.queryModel("posclientdb.sqlite", sbQll.toString(), PrintSalesFindsModel.class);
        if (qllModel.fdsaleamt.compareTo(BigDecimal.ZERO) != 0) {
            qllModel.fdsaleamt = qllModel.fdsaleamt.negate();
            qllModel.fdsaleqty = null;
            qllModel.fsexpclsname = "其他(圆整)";
            data.add(qllModel);
        }
        result.put("XSFL", data);
        return result;
    }

    /**
     * Single-day form of getSourceRangeSummary, using start as both bounds.
     */
    public static HashMap<String, Object> getSourceDaySummary(String start, int selected) {
        return getSourceRangeSummary(start, start, selected);
    }

    /**
     * Summarises paid bills with fsBillSourceId 99 over an inclusive date range. The result holds
     * payments per method for sell type 1, two summary rows in front of them, and a bill count.
     */
    public static HashMap<String, Object> getSourceRangeSummary(String startDate, String endDate, int selected) {
        HashMap<String, Object> result = new HashMap();
        String queryStart = startDate;
        if (!startDate.contains("-")) {
            queryStart = DateUtils.convertDateFormat(startDate, "yyyyMMdd", "yyyy-MM-dd");
        }
        String queryEnd = endDate;
        if (!endDate.contains("-")) {
            queryEnd = DateUtils.convertDateFormat(endDate, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder sbSrfl = new StringBuilder();
        sbSrfl.append("select tbSellreceive.fsPaymentName fspaymentname, sum(tbSellreceive.fdReceMoney) recemoney, sum(tbSellreceive.fdReceMoney) fdrecemoney from tbSell");
        sbSrfl.append(" left join tbSellreceive on tbSell.fsSellNo=tbSellreceive.fsSellNo");
        sbSrfl.append(" where tbSell.fiBillStatus = '3' and tbSellreceive.fiStatus = '1' and tbSell.fiSellType = '1' and tbSell.fsBillSourceId = '99' ").append("and tbSell.fsSellDate >= ").append("'").append(queryStart).append("' AND tbSell.fsSellDate <= '").append(queryEnd).append("'").append(selected == 0 ? "" : " and tbSell.fiSelected = '0'");
        sbSrfl.append(" group by tbSellreceive.fsPaymentId");
        List<PrintPaymentSettlementModel> srflData = SqliteQuery.queryList("posclientdb.sqlite", sbSrfl.toString(), PrintPaymentSettlementModel.class);
        if (ListUtils.isNullOrEmpty(srflData)) {
            srflData = new ArrayList();
        }
        // The order and real amounts are summed without the sell-type filter, while the payment
        // rows and the count keep fiSellType = '1'.
        StringBuilder sbPayAmount = new StringBuilder();
        sbPayAmount.append("select sum(fdRealAmt) fdRealAmt, sum(fdSaleAmt) fdSaleAmt from tbSell");
        sbPayAmount.append(" where fiBillStatus = '3' and fsBillSourceId = '99' ").append("and fsSellDate >= ").append("'").append(queryStart).append("' AND fsSellDate <= '").append(queryEnd).append("' ").append(selected == 0 ? "" : "and fiSelected = '0'");
        JSONObject jsonObject = SqliteQuery.queryJson("posclientdb.sqlite", sbPayAmount.toString());
        PrintPaymentSettlementModel model = new PrintPaymentSettlementModel();
        model.fspaymentname = "实收金额";
        model.fdrecemoney = jsonObject.getBigDecimal("fdRealAmt");
        model.recemoney = model.fdrecemoney;
        // Each summary row is inserted at index 0, so the second one lands first: the order amount
        // row, then the real amount row, then the payment methods.
        srflData.add(0, model);
        PrintPaymentSettlementModel itieModel = new PrintPaymentSettlementModel();
        itieModel.fspaymentname = "订单金额";
        itieModel.fdrecemoney = jsonObject.getBigDecimal("fdSaleAmt");
        itieModel.recemoney = itieModel.fdrecemoney;
        srflData.add(0, itieModel);
        StringBuilder sbCount = new StringBuilder();
        sbCount.append("select count(*) count from tbsell ");
        sbCount.append(" where fiBillStatus = '3' and fiSellType = '1' and fsBillSourceId = '99' ").append("and fsSellDate >= ");
        sbCount.append("'").append(queryStart).append("' AND fsSellDate <= '").append(queryEnd).append("' ").append(selected == 0 ? "" : "and fiSelected = '0'");
        // The count is stored as the string that queryString returns.
        String count = SqliteQuery.queryString("posclientdb.sqlite", sbCount.toString());
        result.put("SRFL", srflData);
        result.put("count", count);
        return result;
    }

    /**
     * Totals quantity and amount per revenue type for the paid bills of one date and optional
     * shift. It then appends the same negative rounding row as getExpenseClsSales, this time under
     * SRFL.
     */
    public static HashMap<String, Object> getRevenueTypeSales(String date, String shiftId, int selected) {
        HashMap<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        String shiftCondition = "";
        if (!TextUtils.isEmpty(shiftId)) {
            shiftCondition = " and tbsellcheck.fsShiftId = '" + shiftId + "'";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select b.fsRevenueTypeName fsrevenuetypename, a.total fdsaleqty, a.amount fdsaleamt");
        // Amount adds fdSplitDisBeforeAmt to fdSaleAmt, while quantity is plain fdSaleQty with no
        // edited-quantity rule.
        sql.append(" from (select fsRevenueTypeId id, sum(fdSaleQty) total, sum(fdSaleAmt+fdSplitDisBeforeAmt) as  amount from ");
        sql.append(" (select * from tbSellOrderItem a ");
        sql.append("where  fsSellNo in (select tbSell.fsSellNo as fsSellNo ");
        sql.append(" from tbSell left join tbsellcheck on tbSell.fsSellno = tbsellcheck.fsSellno where tbSell.fiBillStatus = '3' and tbSell.fsSellDate = '");
        sql.append(queryDate).append("' ");
        sql.append(shiftCondition).append(selected == 0 ? "" : " and tbSell.fiSelected = '0'").append("))");
        sql.append(" where ");
        sql.append("  fsSellDate=").append("'").append(queryDate).append("'");
        // Keeps lines whose kind is not 3 and that are not split, plus lines of kind 3 that are
        // split. Every other combination is left out.
        sql.append(" and ((fiOrderItemKind != '3' and fiSplitStatus<>'1') ");
        sql.append("or (fiOrderItemKind = '3' and fiSplitStatus='1')) group by fsRevenueTypeId) ");
        sql.append("a ");
        sql.append("left join tbrevenuetype b on a.id = b.fsRevenueTypeId ");
        List<PrintIncomeFindModel> incomes = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), PrintIncomeFindModel.class);
        if (incomes == null) {
            incomes = new ArrayList();
        }
        StringBuilder sbFlxx = new StringBuilder();
        sbFlxx.append("select sum(tbSell.fdSaleRoundAmt) as fdsaleamt from tbSell");
        sbFlxx.append(" left join tbsellcheck on tbSell.fsSellno = tbsellcheck.fsSellno ");
        sbFlxx.append("where tbSell.fiBillStatus not in (0,1,2, 6) and tbSell.fsSellDate='").append(queryDate).append("' ").append(shiftCondition).append(selected == 0 ? "" : " and tbSell.fiSelected = '0'");
        PrintIncomeFindModel flxxModel = SqliteQuery.queryModel("posclientdb.sqlite", sbFlxx.toString(), PrintIncomeFindModel.class);
        if (flxxModel.fdsaleamt.compareTo(BigDecimal.ZERO) != 0) {
            flxxModel.fdsaleamt = flxxModel.fdsaleamt.negate();
            flxxModel.fdsaleqty = null;
            flxxModel.fsrevenuetypename = "其他(圆整)";
            incomes.add(flxxModel);
        }
        result.put("SRFL", incomes);
        return result;
    }

    /**
     * Ranks items by sale amount for one date and gives each a serial number and a share of the
     * total.
     */
    public static Map<String, Object> getItemSalesAmount(String date, int selected) {
        Map<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select fsitemname,sum(fdSaleAmt) fdsaleamt  from ");
        sql.append(DBModel.getTableName(SellOrderItemDBModel.class));
        // Only order modes 1 and 3 and lines whose kind is not 3 are included. Fully returned
        // lines are skipped unless their sale quantity is 0.
        sql.append(" where fiOrderMode in (1,3) and ");
        sql.append("fsSellNo not in (select fssellno from tbsell where fiBillStatus in ('5','6')) and fsSellDate='");
        sql.append(queryDate).append("' and fiOrderItemKind!='3' and ((fdSaleQty<>fdBackQty) or (fdSaleQty == 0)) ").append(selected == 0 ? "" : "and fsSellNo in (select fsSellNo from tbSell where fiSelected = '0')");
        sql.append("  group by fsitemname order by fdsaleamt desc");
        List<SaleStatisticsItemModel> data = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), SaleStatisticsItemModel.class);
        // When no rows come back, the XSSL key is left out of the result entirely.
        if (!ListUtils.isEmptyList(data)) {
            BigDecimal totalSaleAmount = BigDecimal.ZERO;
            for (SaleStatisticsItemModel model : data) {
                totalSaleAmount = totalSaleAmount.add(model.fdsaleamt);
            }
            // Rows arrive ordered by amount descending, so the serial numbers 1, 2, 3 follow the
            // ranking. Percent is set only for positive amounts; for example, amounts 60, 30 and
            // 10 give shares of 0.60, 0.30 and 0.10 times AppInfo.PERCENT_FACTOR.
            int index = 1;
            for (SaleStatisticsItemModel model : data) {
                model.serialnumber = index;
                if (model.fdsaleamt.compareTo(BigDecimal.ZERO) > 0) {
                    model.percent = model.fdsaleamt.multiply(AppInfo.PERCENT_FACTOR).divide(totalSaleAmount, 2, 6);
                }
                index++;
            }
            result.put("XSSL", data);
        }
        return result;
    }

    /**
     * Sums paid amounts by pay type for one day from tbwechatpaydetail. It then adds the
     * order-amount and paid-amount totals from tbwechatorder as two extra rows under WXORDER.
     */
    public static Map<String, Object> getWechatPayStats(String timeInput) {
        Map<String, Object> result = new HashMap();
        String date = timeInput;
        if (!timeInput.contains("-")) {
            date = DateUtils.convertDateFormat(timeInput, "yyyyMMdd", "yyyy-MM-dd");
        }
        // The CASE maps pay type codes 0, 1, 5 and 6 to fixed labels, and any other code gets a
        // generic label with the code appended. Rows match the day by prefix through LIKE 'date%'.
        List<WechatPayInfoModel> infoModels = SqliteQuery.queryList("posclientdb.sqlite", "select fipaytype, (case fipaytype when '0' then '会员储值支付' else (case fipaytype when '1' then '微信支付' else (case fipaytype when '5' then '优惠券' else (case fipaytype when '6' then '积分' else '其他'||fipaytype end) end) end) end) as payName, sum(fdpayamount) amt from tbwechatpaydetail where fscreatetime like '" + date + "%' and fipaystate = '1' group by fipaytype", WechatPayInfoModel.class);
        if (infoModels == null) {
            infoModels = new ArrayList();
        }
        String dddje = SqliteQuery.queryString("posclientdb.sqlite", "select sum(fdsellamount) fdsellamount from tbwechatorder where fscreatetime like '" + date + "%'");
        // Each extra row is added with amount zero, then updated through the same reference if the
        // sum query returned text, so an empty result leaves zero.
        WechatPayInfoModel model = new WechatPayInfoModel();
        model.amt = BigDecimal.ZERO;
        model.payName = "订单金额";
        infoModels.add(model);
        if (!TextUtils.isEmpty(dddje)) {
            model.amt = new BigDecimal(dddje);
        }
        String sfspje = SqliteQuery.queryString("posclientdb.sqlite", "select sum(fdrealamount) fdrealamount from tbwechatorder where fscreatetime like '" + date + "%'");
        model = new WechatPayInfoModel();
        model.amt = BigDecimal.ZERO;
        model.payName = "实付金额";
        infoModels.add(model);
        if (!TextUtils.isEmpty(sfspje)) {
            model.amt = new BigDecimal(sfspje);
        }
        result.put("WXORDER", infoModels);
        return result;
    }

    /**
     * Counts and totals net orders in mwnetorder.sqlite from the start of the first day to the end
     * of the last, keyed for the net order report.
     */
    public static Map<String, Object> getNetOrderStats(String timeStart, String timeEnd) {
        String queryStart = timeStart;
        Map map = new HashMap();
        if (!timeStart.contains("-")) {
            queryStart = DateUtils.convertDateFormat(timeStart, "yyyyMMdd", "yyyy-MM-dd");
        }
        String queryEnd = timeEnd;
        if (!timeEnd.contains("-")) {
            queryEnd = DateUtils.convertDateFormat(timeEnd, "yyyyMMdd", "yyyy-MM-dd");
        }
        String timeStart1 = queryStart + " 00:00:00";
        String timeEnd1 = queryEnd + " 23:59:59";
        // Pending orders are those in status 0, or of business type 0 in status 1. Made orders are
        // business type 0 in status 2 or 3, or any other business type in status 1 to 3; cancelled
        // orders have status -2. Any count that fails to parse becomes 0.
        String netorderCount = SqliteQuery.queryString("mwnetorder.sqlite", "select count(*) as netordercount from tempapporder where ((orderstatus = '0') or (biztype = '0' and orderStatus ='1') ) and date between '" + timeStart1 + "' and '" + timeEnd1 + "'");
        map.put("undeal", NumberParser.toInt(netorderCount, 0));
        String CancelOrderCount = SqliteQuery.queryString("mwnetorder.sqlite", "select count(*) as cancelQty  from tempAppOrder where orderstatus = '-2' and date between '" + timeStart1 + "' and '" + timeEnd1 + "'");
        map.put("cancelQty", NumberParser.toInt(CancelOrderCount, 0));
        String hasMade = SqliteQuery.queryString("mwnetorder.sqlite", "select count(*) as cancelQty from tempAppOrder where ((biztype = '0' and orderstatus in ('2', '3')) or (biztype <> '0' and orderstatus in ( '1','2', '3'))) and date between '" + timeStart1 + "' and '" + timeEnd1 + "'");
        map.put("gedQty", NumberParser.toInt(hasMade, 0));
        String totalCount = SqliteQuery.queryString("mwnetorder.sqlite", "select count(*) as allQty from tempAppOrder where date between '" + timeStart1 + "' and '" + timeEnd1 + "'");
        map.put("allQty", NumberParser.toInt(totalCount, 0));
        // The money totals cover made orders only and are put into the map only when the model
        // comes back non-null.
        TempAppOrder appOrder = SqliteQuery.queryModel("mwnetorder.sqlite", "select sum(couponAmount) couponAmount, sum(discountAmount) discountAmount, sum(fdServiceAmt) fdServiceAmt, sum(boxFee) boxFee, sum(deliveryFee) deliveryFee, sum(subTotal) subTotal from tempAppOrder where ((biztype = '0' and orderstatus in ('2', '3')) or (biztype <> '0' and orderstatus in ( '1','2', '3')))  and date between '" + timeStart1 + "' and '" + timeEnd1 + "'", TempAppOrder.class);
        if (appOrder != null) {
            map.put("couponAmount", appOrder.couponAmount);
            map.put("discountAmount", appOrder.discountAmount);
            map.put("fdServiceAmt", appOrder.fdServiceAmt);
            map.put("boxFee", appOrder.boxFee);
            map.put("deliveryFee", appOrder.deliveryFee);
            map.put("subTotal", appOrder.subTotal);
        }
        // The inner query rewrites source codes to display names, pairing each base code with its
        // variant under one name and sending unknown codes to a catch-all. The outer group by then
        // merges each pair into one row.
        List<ReportNetOrderItemModel> ddlyList = SqliteQuery.queryList("mwnetorder.sqlite", "select orderTakeawaySource name, sum(qty) qty, sum(amt) amt from (select (case orderTakeawaySource when 'ELEME' then '饿了么' else (case orderTakeawaySource when 'ELEME2' then '饿了么' else (case orderTakeawaySource when 'MEITUAN' then '美团' else (case orderTakeawaySource when 'MEITUAN2' then '美团' else (case orderTakeawaySource when 'BAIDU' then '百度' else (case orderTakeawaySource when 'BAIDU2' then '百度' else (case orderTakeawaySource when 'MWEE' then '美味不用等' else '其他' end) end) end) end)  end) end) end) orderTakeawaySource, count(*) as qty, sum(subTotal) amt from tempAppOrder where ((biztype = '0' and orderstatus in ('2', '3')) or (biztype <> '0' and orderstatus in ( '1','2', '3')))  and date between '" + timeStart1 + "' and '" + timeEnd1 + "' group by orderTakeawaySource ) " + "group by orderTakeawaySource ", ReportNetOrderItemModel.class);
        if (ListUtils.isNullOrEmpty(ddlyList)) {
            map.put("DDLY", new ArrayList());
        } else {
            map.put("DDLY", ddlyList);
        }
        // Item totals come from the detail lines of made orders, leaving out detail types 2, 3 and
        // 4.
        List<ReportNetOrderItemModel> cpslList = SqliteQuery.queryList("mwnetorder.sqlite", "select itemName name, sum(itemNum) qty, sum(totalItemPrice) amt from tempapporderdetails where orderId in (select orderId from tempAppOrder where ((biztype = '0' and orderstatus in ('2', '3')) or (biztype <> '0' and orderstatus in ( '1','2', '3')))  and date between '" + timeStart1 + "' and '" + timeEnd1 + "') and type not in ( '2', '3', '4') group by itemName", ReportNetOrderItemModel.class);
        if (ListUtils.isNullOrEmpty(cpslList)) {
            map.put("CPSL", new ArrayList());
        } else {
            map.put("CPSL", cpslList);
        }
        return map;
    }

    /**
     * Quantity counterpart of getItemSalesAmount: net quantity per item, ranked descending, with
     * serial numbers and each item's share of the total quantity.
     */
    public static Map<String, Object> getItemSalesQty(String date, int selected) {
        Map<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder sql = new StringBuilder();
        // This report excludes lines of kind 2, whereas the amount ranking excludes kind 3.
        sql.append("select fsitemname,sum((case fiIsEditQty when '1' then '1' else (fdSaleQty-fdBackQty) end)) fdsaleqty from tbSellOrderItem where fiOrderMode in (1,3) and ");
        sql.append("((fdSaleQty<>fdBackQty) or (fdSaleQty == 0)) and fsSellDate='").append(queryDate);
        sql.append("' and fiOrderItemKind!='2' and fsSellNo not in (select fssellno from ");
        sql.append("tbsell where fiBillStatus in ('5','6'))").append(selected == 0 ? "" : " and fsSellNo in (select fsSellNo from tbSell where fiSelected = '0')");
        sql.append(" group by fsitemname order by fdsaleqty desc");
        List<SaleStatisticsItemModel> data = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), SaleStatisticsItemModel.class);
        if (!ListUtils.isEmptyList(data)) {
            BigDecimal totalSaleQty = BigDecimal.ZERO;
            for (SaleStatisticsItemModel model : data) {
                totalSaleQty = totalSaleQty.add(model.fdsaleqty);
            }
            int index = 1;
            for (SaleStatisticsItemModel model : data) {
                model.serialnumber = index;
                if (model.fdsaleqty.compareTo(BigDecimal.ZERO) > 0) {
                    model.percent = model.fdsaleqty.multiply(AppInfo.PERCENT_FACTOR).divide(totalSaleQty, 2, 6);
                }
                index++;
            }
            result.put("XSSL", data);
        }
        return result;
    }

    /**
     * Groups item sales by menu class name, giving each class its items, a subtotal and per-item
     * shares. The grand total comes from a separate query.
     */
    public static Map<String, Object> getMenuClsSales(String date, int selected) {
        Map<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select a.*, b.fsMenuClsName fsmenuclsname");
        sql.append(" from (select fsitemname ,sum((case fiIsEditQty when '1' then '1' else (fdSaleQty-fdBackQty) end)) fdsaleqty, sum(fdsaleamt) fdsaleamt, fsMenuClsId from ");
        sql.append("tbSellOrderItem");
        sql.append(" where  ");
        sql.append("fsSellDate='").append(queryDate).append("' and fsSellNo not in (select fssellno from tbsell where fiBillStatus");
        sql.append(" in ('5','6')) and ((fdSaleQty<>fdBackQty) or (fdSaleQty == 0)) and fiOrderItemKind!='2'").append(selected == 0 ? "" : " and fsSellNo in (select fsSellNo from tbsell where fiSelected = '0')");
        sql.append(" ");
        sql.append(" group by fsMenuClsId, fsItemName  ) a ");
        sql.append(" left join tbmenucls b on a.fsMenuClsId = b").append(".fsMenuClsId");
        List<SalesAmountItemModel> list = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), SalesAmountItemModel.class);
        List<SalesAmountModel> result2 = new ArrayList();
        if (!ListUtils.isNullOrEmpty(list)) {
            // Classes are keyed by name in a HashMap, so class order in XSSL is unspecified, and
            // rows with a null class name form their own group.
            Map<String, List<SalesAmountItemModel>> map = new HashMap();
            for (SalesAmountItemModel model : list) {
                List<SalesAmountItemModel> l = map.get(model.fsmenuclsname);
                if (l == null) {
                    l = new ArrayList();
                    map.put(model.fsmenuclsname, l);
                }
                l.add(model);
            }
            for (Map.Entry<String, List<SalesAmountItemModel>> entry : map.entrySet()) {
                SalesAmountModel salesAmountModel = new SalesAmountModel();
                salesAmountModel.fsmenuclsname = entry.getKey();
                salesAmountModel.HJ = sumSalesAmount(entry.getValue());
                // Shares are relative to the class subtotal, not the day total. An item selling 20
                // in a class totalling 80 gets 0.25 × AppInfo.PERCENT_FACTOR.
                salesAmountModel.MX = applyPercent(entry.getValue(), salesAmountModel.HJ.fdsaleamt);
                result2.add(salesAmountModel);
            }
        }
        StringBuilder sbJe = new StringBuilder();
        // The grand total uses the same filters as the item query. SJ is then recomputed in Java
        // as amount minus discount, replacing the SQL column of that name.
        sbJe.append("select sum(fdSaleAmt) fdsaleamt, sum((case fiIsEditQty when '1' then '1' else (fdSaleQty-fdBackQty) end)) fdsaleqty, sum(fdDiscountAmt) fddiscountamt,(fdsaleamt-fddiscountamt) SJ");
        sbJe.append(" from ");
        sbJe.append("tbSellOrderItem");
        sbJe.append(" where fsSellDate=").append("'").append(queryDate).append("' and ((fdSaleQty<>fdBackQty) or (fdSaleQty == 0)) and ");
        sbJe.append("fiOrderItemKind!='2' and fsSellNo not in (select fssellno from tbsell where fiBillStatus in ('5',");
        sbJe.append("'6'))").append(selected == 0 ? "" : " and fsSellNo in (select fsSellNo from tbsell where fiSelected = '0')");
        SalesAmountClsHJModel hjModel = SqliteQuery.queryModel("posclientdb.sqlite", sbJe.toString(), SalesAmountClsHJModel.class);
        hjModel.SJ = hjModel.fdsaleamt.subtract(hjModel.fddiscountamt);
        result.put("XSSL", result2);
        result.put("HJ", hjModel);
        return result;
    }

    /**
     * Adds quantity and amount across one class's rows, skipping null fields so that a missing
     * value counts as zero.
     */
    private static SalesAmountClsHJModel sumSalesAmount(List<SalesAmountItemModel> flMx) {
        SalesAmountClsHJModel model = new SalesAmountClsHJModel();
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal je = BigDecimal.ZERO;
        for (SalesAmountItemModel item : flMx) {
            if (item.fdsaleqty != null) {
                qty = qty.add(item.fdsaleqty);
            }
            if (item.fdsaleamt != null) {
                je = je.add(item.fdsaleamt);
            }
        }
        model.fdsaleqty = qty;
        model.fdsaleamt = je;
        return model;
    }

    /**
     * Sets BF on each row in place and returns the same list. When the class total is not
     * positive, no share is set.
     */
    private static List<SalesAmountItemModel> applyPercent(List<SalesAmountItemModel> list, BigDecimal hjJe) {
        if (hjJe.compareTo(BigDecimal.ZERO) > 0) {
            for (SalesAmountItemModel item : list) {
                item.BF = item.fdsaleamt.multiply(AppInfo.PERCENT_FACTOR).divide(hjJe, 2, 6);
            }
        }
        return list;
    }

    /**
     * Lists every order line of the date whose moneyType column is positive, together with a
     * totals row, excluding bills of status 5 or 6.
     */
    public static Map<String, Object> getGiveOrVoidFood(String date, String moneyType, int selected) {
        Map<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select *, fsOrderTime fsselltime");
        sql.append(" from ");
        sql.append("tbSellOrderItem");
        // moneyType is spliced in as a column name, so it must be a tbSellOrderItem column such as
        // fdGiftAmt or fdBackAmt. The same column drives both the list and the totals.
        sql.append(" where ").append(moneyType).append(" > 0").append(" and ");
        sql.append("fsSellDate='").append(queryDate).append("' ");
        sql.append(" and fsSellNo not in (select fssellno from tbsell where fiBillStatus in ");
        sql.append("('5','6'))").append(selected == 0 ? "" : " and fsSellNo in (select fsSellNo from tbsell where fiSelected = '0')");
        List<GiveOrVoidFoodReportModel> data = SqliteQuery.queryList("posclientdb.sqlite", sql.toString(), GiveOrVoidFoodReportModel.class);
        if (data == null) {
            data = new ArrayList();
        }
        StringBuilder sqlHj = new StringBuilder();
        // The totals count edited-quantity lines as 1 each, as the other reports do.
        sqlHj.append("select sum(fdGiftAmt) as fdGiftAmt,sum(fdBackAmt) as fdBackAmt,sum((case fiIsEditQty when '1' then '1' else fdBackQty end)) as fdBackQty,sum((case fiIsEditQty when '1' then '1' else fdGiftqty end)) as fdGiftqty  from ");
        sqlHj.append("tbSellOrderItem");
        sqlHj.append(" where ").append(moneyType).append(" > 0").append(" and ");
        sqlHj.append("fsSellDate='").append(queryDate).append("'");
        sqlHj.append(" and fsSellNo not in (select fssellno from tbsell where fiBillStatus in ");
        sqlHj.append("('5','6'))").append(selected == 0 ? "" : " and fsSellNo in (select fsSellNo from tbsell where fiSelected = '0')");
        GiveOrVoidFoodReportModel hj = SqliteQuery.queryModel("posclientdb.sqlite", sqlHj.toString(), GiveOrVoidFoodReportModel.class);
        // Both keys are set only when at least one line matched; otherwise the returned map is
        // empty.
        if (data.size() > 0) {
            result.put("LIST", data);
            result.put("HJ", hj);
        }
        return result;
    }

    /**
     * Finds the paid bills of one date whose discount is positive and reports them with their
     * count, total amount and total discount.
     */
    public static Map<String, Object> getDiscountReport(String date, int selected) {
        Map<String, Object> result = new HashMap();
        String queryDate = date;
        if (!date.contains("-")) {
            queryDate = DateUtils.convertDateFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        // These updates write to the database before anything is read. Any bill or line with
        // fdOriginalAmt 0 and a non-zero sale amount gets the sale amount copied into
        // fdOriginalAmt, which the discount formula below then uses.
        SqliteQuery.executeSql("posclientdb.sqlite", new String[]{"update tbsell set fdOriginalAmt=fdSaleAmt where fdOriginalAmt='0' and fdSaleAmt<>'0'"});
        SqliteQuery.executeSql("posclientdb.sqlite", new String[]{"update tbsellorderitem set fdOriginalAmt=fdSaleAmt where fdOriginalAmt='0' and fdSaleAmt<>'0'"});
        StringBuilder dddjSql = new StringBuilder();
        dddjSql.append("select tbsell.fssellno,tbsell.fdOriginalAmt,tbsell.fdServiceAmt, tbsell.fdexpamt,tbsellcheck.fsUpdateUserId,tbsellcheck.fsUpdateUserName as fsCheckoutName");
        dddjSql.append(" from tbsell left join tbsellcheck on tbsell.fssellno=tbsellcheck.fssellno");
        // The '%s' placeholder is filled by String.format with the date. Any literal percent sign
        // added to this SQL must be written as %%, or the format call fails.
        dddjSql.append(" where tbsell.fsselldate='%s' and tbsell.fiBillStatus='3'  ");
        dddjSql.append(selected == 0 ? "" : "and tbsell.fiSelected='0'");
        dddjSql.append(" group by tbsell.fssellno ");
        dddjSql.append("order by tbsell").append(".fssellno ");
        List<DiscountReportModel> dddjData = SqliteQuery.queryList("posclientdb.sqlite", String.format(Locale.SIMPLIFIED_CHINESE, dddjSql.toString(), new Object[]{queryDate}), DiscountReportModel.class);
        if (dddjData == null) {
            dddjData = new ArrayList();
        }
        StringBuilder hyzfSql = new StringBuilder();
        // Sums, per bill, the active receipts whose fiIsCalcPaid is 0; this amount is added back
        // into the discount below.
        hyzfSql.append("select fssellno,sum(case tbsellreceive.fiIsCalcPaid when '0' then tbsellreceive.fdReceMoney else '0' end) as fdReceMoney from tbsellreceive");
        hyzfSql.append(" where fssellno in (select fssellno from tbsell where fsselldate='%s' and fiBillStatus='3' ");
        hyzfSql.append(selected == 0 ? "" : "and tbsell.fiSelected='0'");
        hyzfSql.append(") ");
        hyzfSql.append("and tbsellreceive.fiStatus ='1' ");
        hyzfSql.append(" group by tbsellreceive.fssellno ");
        hyzfSql.append("order by tbsellreceive.fssellno ");
        List<DiscountReportModel> hyzfData = SqliteQuery.queryList("posclientdb.sqlite", String.format(Locale.SIMPLIFIED_CHINESE, hyzfSql.toString(), new Object[]{queryDate}), DiscountReportModel.class);
        if (hyzfData == null) {
            hyzfData = new ArrayList();
        }
        BigDecimal discountAount = BigDecimal.ZERO;
        BigDecimal saleAmout = BigDecimal.ZERO;
        List<DiscountReportModel> data = new ArrayList();
        if (dddjData.size() > 0) {
            for (DiscountReportModel model : dddjData) {
                // Matched receipt rows are removed so that later bills scan a shorter list. The
                // break right after remove is required, because continuing a for-each over a
                // modified list throws ConcurrentModificationException.
                for (DiscountReportModel hyzf : hyzfData) {
                    if (TextUtils.equals(model.fssellno, hyzf.fssellno)) {
                        model.fdReceMoney = hyzf.fdReceMoney;
                        hyzfData.remove(hyzf);
                        break;
                    }
                }
                // Discount = original + service − fdexpamt + uncounted receipts. With original
                // 100, service 10, fdexpamt 95 and receipts 5, the total is 110 and the discount
                // 20. Only bills with a positive discount are listed and added to the sums.
                model.fdTotalAmt = model.fdOriginalAmt.add(model.fdServiceAmt);
                model.fdDiscountAmt = model.fdTotalAmt.subtract(model.fdexpamt).add(model.fdReceMoney);
                if (model.fdDiscountAmt.compareTo(BigDecimal.ZERO) > 0) {
                    discountAount = discountAount.add(model.fdDiscountAmt);
                    saleAmout = saleAmout.add(model.fdTotalAmt);
                    data.add(model);
                }
            }
            // dislist is set only when some paid bill exists, while allCount and both sums are
            // always set and are zero when no bill qualifies.
            result.put("dislist", data);
        }
        result.put("allCount", data.size());
        result.put("allSaleAmt", saleAmout);
        result.put("allDiscountAmt", discountAount);
        return result;
    }

    /**
     * Counts cached rows for a date and type across all shops and selections. It returns true only
     * when there are two or more; a single row or a null result gives false.
     */
    public static boolean hasMultipleDailyReports(String businessdate, String code) {
        String sql = "SELECT * FROM dailyReport WHERE businessdate = '" + businessdate + "' AND type = '" + code + "'";
        List<DailyReportDBModel> list = SqliteQuery.queryList("posclientdb.sqlite", sql, DailyReportDBModel.class);
        return list != null && list.size() > 1;
    }

    /**
     * Returns true when ReportConfig.REPORT_TYPES is null or empty. Otherwise every listed type
     * must pass hasMultipleDailyReports, and the first one that fails ends the check with false.
     */
    public static boolean allReportsPresent(String businessdate) {
        if (ReportConfig.REPORT_TYPES == null || ReportConfig.REPORT_TYPES.length == 0) {
            return true;
        }
        for (String code : ReportConfig.REPORT_TYPES) {
            if (!hasMultipleDailyReports(businessdate, code)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Steps back dayCount days from a yyyy-MM-dd date, a negative count moving forward. On a parse
     * failure the error is logged and the input string is returned unchanged.
     */
    public static String getDateBefore(String dateString, int dayCount) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(formatter.parse(dateString));
            // One day is taken as 86,400,000 ms, so 3 days subtracts 259,200,000 ms. dayCount is
            // cast to long before the multiplication so the product is computed in long rather
            // than int.
            calendar.setTimeInMillis(calendar.getTimeInMillis() - (86400000 * ((long) dayCount)));
            dateString = formatter.format(new Date(calendar.getTimeInMillis()));
        } catch (Exception e) {
            Logger.logError(e);
        }
        return dateString;
    }
}

/*
 * Stores payment sessions in the order_pay_cache table, looked up by order id, and reads them
 * back. Each operation is a SqlCallback passed to the shared SqlQueryExecutor, which supplies the
 * database; query hands back what the callback returns. save writes the session as JSON along with
 * columns copied from it, and loadSession parses the JSON and then lets the locked, payed,
 * business_date and printbill columns override it, so updatePayed takes effect without rewriting
 * the JSON. The lookups by shift, waiter and date return matching order ids joined by commas.
 */
package com.raldelor.android.pos.db.business.pay;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import unnamed.DateUtils;
import unnamed.Logger;

/**
 * 账单数据存储
 */

public class PaySessionCache {

    /**
     * Finds unlocked session ids for a shift and waiter on one business date. The date is matched
     * in both spellings: a yyyyMMdd value is also converted to yyyy-MM-dd, while a value that
     * already contains a dash is bound twice unchanged.
     */
    public static String getUnlockedOrderIds(String bussinessDate, String wId,
                                             String shiftId) {
        String sql = "select order_id from order_pay_cache where  locked='0' and shiftid=?"
                + " and waiterid=?"
                + " and business_date in (?,?)";
        // Arguments follow the placeholder order: shift, waiter, then the two date forms.
        return queryOrderIds(sql, shiftId, wId,
                (bussinessDate.contains("-") ? bussinessDate : DateUtils
                        .convertDateFormat(bussinessDate, "yyyyMMdd", "yyyy-MM-dd")),
                bussinessDate);
    }

    /**
     * Same lookup for rows with locked='1'.
     */
    public static String getLockedOrderIds(String bussinessDate, String wId,
                                           String shiftId) {
        String sql = "select order_id from order_pay_cache where  locked='1' and shiftid=?"
                + " and waiterid=?"
                + " and business_date in (?,?)";
        return queryOrderIds(sql, shiftId, wId,
                (bussinessDate.contains("-") ? bussinessDate : DateUtils
                        .convertDateFormat(bussinessDate, "yyyyMMdd", "yyyy-MM-dd")),
                bussinessDate);
    }


    /**
     * Returns the locked column of the first row for the order as text, or null when there is no
     * row or the query fails.
     */
    public static String getLockedFlag(final String orderId) {
        final String sql = "select  locked from order_pay_cache where order_id=?";
        SqlCallback callback = new SqlCallback() {
            @Override
            public Object run(SQLiteDatabase db) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, new String[]{orderId});
                    if (cursor != null && cursor.moveToNext()) {
                        return cursor.getString(0);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                } finally {
                    SqliteQuery.closeCursor(cursor);
                }
                return null;
            }
        };
        return (String) SqlQueryExecutor.instance().query(callback);
    }


    /**
     * Joins the first column of every row with commas, so rows A and B give "A,B"; no rows, or a
     * failure before the first row, give an empty string.
     */
    public static String queryOrderIds(final String sql, final String... args) {
        SqlCallback callback = new SqlCallback() {
            @Override
            public Object run(SQLiteDatabase db) {
                Cursor cursor = null;
                StringBuilder orderIds = new StringBuilder();
                try {
                    cursor = db.rawQuery(sql, args);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            orderIds.append(cursor.getString(0)).append(",");
                        }
                        // Trims the trailing comma whenever more than one character was appended;
                        // a single empty id would leave just ",". A failure mid-loop skips this
                        // and returns the ids gathered so far with their trailing comma.
                        if (orderIds.length() > 1) {
                            orderIds.deleteCharAt(orderIds.length() - 1);//去掉最后一个逗号
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                } finally {
                    SqliteQuery.closeCursor(cursor);
                }
                return orderIds.toString();
            }
        };
        return (String) SqlQueryExecutor.instance().query(callback);
    }

    /**
     * Same as save without a transaction.
     */
    public static void saveDefault(final String orderID, final PaySession bill) {
        save(orderID, bill, false);
    }

    /**
     * 缓存备份数据
     *
     * @param orderID
     * @param bill
     */
    public static void save(final String orderID, final PaySession bill, final boolean needTransaction) {

        // bill must not be null, since it is read here and in the callback; the row key is the
        // orderID argument, not bill.orderID.
        Logger.logInfo("PaySession save " + bill.orderID);

        SqlCallback callback = new SqlCallback() {
            @Override
            public Object run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("order_id", orderID);
                // The whole session, records included, goes into value as JSON; the other columns
                // repeat some of its fields so the lookups above can filter on them.
                values.put("value", JSON.toJSONString(bill));
                values.put("business_date", bill.businessDate);
                values.put("locked", bill.locked);
                values.put("payed", bill.payed);
                values.put("shiftid", bill.currentShiftID);
                values.put("waiterid", bill.waiterID);
                values.put("waiterName", bill.waiterName);
                // Always written as "0" here.
                values.put("totalCalcPaied", "0");
                values.put("printbill", bill.printbill);
                // SQLite's replace deletes any row conflicting on a unique key before inserting,
                // so a save overwrites every column rather than merging.
                db.replace("order_pay_cache", null, values);
                return null;
            }
        };

        if (needTransaction) {
            SqlQueryExecutor.instance().executeTransaction(callback);
        } else {
            SqlQueryExecutor.instance().execute(callback);
        }
    }

    /**
     * Changes only the payed column and leaves the JSON's payed untouched; loadSession reads the
     * column instead. An order without a row stays without one.
     */
    public static void updatePayed(final String orderID, final int payed) {
        SqlCallback callback = new SqlCallback() {
            @Override
            public Object run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("payed", String.valueOf(payed));
                db.update("order_pay_cache", values, "order_id=?", new String[]{orderID});
                return null;
            }
        };
        SqlQueryExecutor.instance().execute(callback);
    }

    /**
     * Returns null for an empty id, for no matching row, for rows whose JSON is empty, or for a
     * failure before any row is parsed.
     */
    public static PaySession loadSession(final String orderID) {

        if (TextUtils.isEmpty(orderID)) {
            return null;
        }

        SqlCallback callback = new SqlCallback() {
            @Override
            public Object run(SQLiteDatabase db) {
                return loadFromDatabase(db);
            }

            public PaySession loadFromDatabase(SQLiteDatabase database) {

                PaySession result = null;
                Cursor cursor = null;
                try {
                    if (database != null) {
                        cursor = database.query("order_pay_cache", null,
                                "order_id = ? ", new String[]{orderID}, null, null,
                                null);
                        if (cursor != null) {
                            final int colJsonValue = cursor.getColumnIndex("value");
                            final int indexLocked = cursor.getColumnIndex("locked");
                            final int indexBusinessDate = cursor.getColumnIndex("business_date");
                            // When several rows match, the last one with non-empty JSON wins.
                            while (cursor.moveToNext()) {
                                String value = cursor.getString(colJsonValue);
                                int locked = cursor.getInt(indexLocked);
                                int payed = cursor.getInt(cursor.getColumnIndex("payed"));
                                int printbill = cursor.getInt(cursor.getColumnIndex("printbill"));
                                String businessDate = cursor.getString(indexBusinessDate);
                                if (!TextUtils.isEmpty(value)) {
                                    // Columns take priority over the JSON copies: locked and payed
                                    // always, business_date only when non-empty, printbill only
                                    // when above 0, so a JSON printbill of 1 survives a column
                                    // value of 0.
                                    result = JSON.parseObject(value, PaySession.class);
                                    result.locked = locked;
                                    result.payed = payed;
                                    if (!TextUtils.isEmpty(businessDate)) {
                                        result.businessDate = businessDate;
                                    }

                                    if (printbill > 0) {
                                        result.printbill = printbill;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The error is logged and any session parsed from an earlier row is still
                    // returned.
                    Logger.logError("", e);
                } finally {
                    SqliteQuery.closeCursor(cursor);
                }

                return result;
            }

        };
        return (PaySession) SqlQueryExecutor.instance().query(callback);
    }


}

/*
 * Writes and reads the order_cache table of posclientdb.sqlite. saveOrderCache stores the whole
 * OrderCache as JSON, with copies of a few fields in their own columns; queryOrderCache parses the
 * JSON back; and the update methods change single columns by order_id. The counters print_bill,
 * print_pre and anti_pay_count are changed only by their own updates, never by saveOrderCache.
 */
package com.raldelor.android.pos.db.business.order;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * Keeps each open order's OrderCache as JSON in the order_cache table, with the columns that are
 * read or bumped on their own.
 */
public class OrderDBUtil {
    static final String TABLE = "order_cache";

    /**
     * Update-then-insert: the row for orderId is updated when present and inserted otherwise. The
     * JSON is built when the callback runs, from the cache's fields at that moment. The result is
     * the updated row count, or the row id from SQLiteDatabase.insert, which is -1 on failure.
     */
    public static void saveOrderCache(final String orderId, final OrderCache cache) {
        SqlQueryExecutor.getInstance().execute(new SqlCallback<Long>() {
            @Override
            public Long run(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("order_id", orderId);
                values.put("value", JSON.toJSONString(cache));
                values.put("table_id", cache.fsmtableid);
                values.put("order_status", cache.orderStatus);
                values.put("business_date", cache.businessDate);
                values.put("fisellType", cache.fiSellType);
                values.put("thirdOrderId", cache.thirdOrderId);
                // An update leaves columns that are not in values untouched, so the counters set
                // elsewhere survive a save.
                int rows = db.update(TABLE, values, "order_id = ?", new String[]{orderId});
                if (rows > 0) {
                    return (long) rows;
                }
                return db.insert(TABLE, null, values);
            }
        });
    }

    /**
     * Returns null when no row holds this order; otherwise parses the stored JSON into an
     * OrderCache.
     */
    public static OrderCache queryOrderCache(String orderId) {
        String value = SqliteQuery.queryModel("posclientdb.sqlite", "select value from " + TABLE + " where order_id = ?", String.class, orderId);
        return value == null ? null : JSON.parseObject(value, OrderCache.class);
    }

    public static String queryTableId(String orderId) {
        return SqliteQuery.queryModel("posclientdb.sqlite", "select table_id from " + TABLE + " where order_id = ?", String.class, orderId);
    }

    public static void updateOrderStatus(String orderId, int status) {
        SqliteQuery.execute("posclientdb.sqlite", "update " + TABLE + " set order_status = ? where order_id = ?", status, orderId);
    }

    public static void updateAntiPayCount(String orderId, int count) {
        SqliteQuery.execute("posclientdb.sqlite", "update " + TABLE + " set anti_pay_count = ? where order_id = ?", count, orderId);
    }

    public static void increasePrintBillCount(String orderId) {
        // The increment is done in SQL, so no read is needed first.
        SqliteQuery.execute("posclientdb.sqlite", "update " + TABLE + " set print_bill = print_bill + 1 where order_id = ?", orderId);
    }

    public static void increasePrintPreCount(String orderId) {
        SqliteQuery.execute("posclientdb.sqlite", "update " + TABLE + " set print_pre = print_pre + 1 where order_id = ?", orderId);
    }
}

/*
 * Wraps one writable SQLite connection over a "log" table and a one-row "shop" table. getInstance
 * must run first: it creates the helper, turns on write-ahead logging and opens the connection
 * that every method shares through static fields. Writes run in non-exclusive transactions that
 * end in finally blocks, so a failure rolls back and shows up as a false, 0 or -1 return rather
 * than an exception. Each row carries a synced flag: queries select unsynced rows oldest first,
 * markSynced sets it to '1', and deleteExpiredLogs prunes rows by age and flag.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 读取和记录日志
 */
public class LogDatabase extends Thread {

    private static final String TAG = "MWLog_DBUtil";

    private static LogDatabase INSTANCE = null;
    private static SQLiteDatabase db = null;
    private static LogDatabaseHelper dbHelper = null;

    private LogDatabase() {
    }

    /**
     * 获取实例
     */
    public static LogDatabase getInstance(Context context) {
        // Only the first call uses the context; later calls return the existing instance until
        // close clears it.
        if (INSTANCE == null) {
            INSTANCE = new LogDatabase();
            dbHelper = new LogDatabaseHelper(context);

            try {
                // Write-ahead logging lets reads run alongside a write; if enabling it fails, the
                // error is only printed and the database still opens.
                dbHelper.setWriteAheadLoggingEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db = dbHelper.getWritableDatabase();
        }

        return INSTANCE;
    }

    /**
     * 插入日志
     */
    public boolean insertLogs(List<LogEntry> logs) {
        // Becomes true once the loop finishes and the transaction is marked successful;
        // SQLiteDatabase.insert returns -1 for a rejected row instead of throwing, so one bad row
        // does not fail the batch.
        boolean result = false;
        try {
            db.beginTransactionNonExclusive();
            for (LogEntry log : logs) {
                ContentValues values = log.toContentValues();
                db.insert("log", null, values);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction commits only if setTransactionSuccessful was reached; after an
                // exception it rolls back every row of the batch.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * 关闭数据库连接
     */
    public void close() {
        // Clearing INSTANCE makes the next getInstance build a new helper and reopen the
        // connection.
        if (db != null) {
            db.close();
            db = null;
            dbHelper = null;
            INSTANCE = null;
        }
    }

    /**
     * 读取门店资料
     */
    public void loadShopInfo() {
        // Only the first row is read; an empty shop table leaves the SdkInfo fields unchanged.
        Cursor cursor = db.rawQuery("SELECT * FROM shop", null);
        if (cursor.moveToFirst()) {
            SdkInfo.shopId = cursor.getString(cursor.getColumnIndex("shopId"));
            SdkInfo.shopName = cursor.getString(cursor.getColumnIndex("shopName"));
            SdkInfo.hostId = cursor.getString(cursor.getColumnIndex("hostId"));
            SdkInfo.screen = cursor.getString(cursor.getColumnIndex("screen"));
            SdkInfo.device = cursor.getString(cursor.getColumnIndex("device"));
        }
        cursor.close();
    }

    /**
     * 保存门店资料
     */
    public void saveShopInfo(String shopId, String shopName, String hostId, String screen, String device) {
        try {
            db.beginTransactionNonExclusive();

            // Deleting first keeps at most one shop row, and since delete and insert share a
            // transaction, a failure leaves the old row in place.
            db.execSQL("delete from shop");

            ContentValues values = new ContentValues();
            values.put("shopId", shopId);
            values.put("shopName", shopName);
            values.put("hostId", hostId);
            values.put("screen", screen);
            values.put("device", device);
            db.insert("shop", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

    }

    /**
     * 获取未上传的日志条数
     */
    public int getUnsyncedCount() {
        // Uses the helper's readable database rather than the shared field, and counts only rows
        // whose synced equals '0'; rows with a NULL synced are not counted here, although
        // queryLogsForUpload selects them.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int size = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) as count FROM log where synced='0'", null);
            // If the query throws, size stays 0.
            cursor.moveToFirst();
            size = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * 根据日志logId删除日志
     */
    public synchronized int deleteLogs(List<LogEntry> logs) {
        DebugLogger.debug(TAG, "deleteLogBylogId ");
        // -1 means no non-null entry was given, 0 means the delete threw, otherwise it is the
        // number of rows removed.
        int result = -1;

        StringBuilder ids = new StringBuilder();
        for (LogEntry item : logs) {
            if (item != null) {
                ids.append(item.logId).append(",");
            }
        }
        String ids_str = ids.toString();
        if (!TextUtils.isEmpty(ids_str)) {
            // Drops the trailing comma, e.g. logIds 3 and 7 build "3,7," and then "3,7" for the
            // clause logId in (3,7).
            ids_str = ids_str.substring(0, ids_str.length() - 1);

            DebugLogger.debug(TAG, "deleteLog logId in (" + ids_str + ")");

            result = 0;
            try {
                db.beginTransactionNonExclusive();
                result = db.delete("log", "logId in (" + ids_str + ")", null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 删除过期日志
     */
    public void deleteExpiredLogs() {
        try {
            if (db != null) {
                // julianday of a plain yyyy-MM-dd string is midnight of today, so a row logged
                // three days earlier at 10:00 is about 2.58 days old and is removed if synced.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String date_str = formatter.format(curDate);
                // Synced rows older than 2 days and every row older than 7 days are deleted in one
                // statement inside a single transaction.
                db.beginTransactionNonExclusive();

                //删除超过2天的已上传日志及超过7天的全部日志
                db.delete("log", "((julianday('" + date_str + "')-julianday(logTime))>2 and synced='1') or ((julianday('" + date_str + "')-julianday(logTime))>7)", null);

                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * 标记已上传
     */
    public synchronized int markSynced(List<LogEntry> logs) {
        // Uses the same return convention as deleteLogs: -1 for no ids, 0 after a failure, else
        // the number of rows updated.
        int result = -1;

        StringBuilder ids = new StringBuilder();
        for (LogEntry item : logs) {
            if (item != null) {
                ids.append(item.logId).append(",");
            }
        }
        String ids_str = ids.toString();
        if (!TextUtils.isEmpty(ids_str)) {
            ids_str = ids_str.substring(0, ids_str.length() - 1);

            DebugLogger.debug(TAG, "set synced logId in (" + ids_str + ")");
            ContentValues values = new ContentValues();
            values.put("synced", "1");

            result = 0;
            try {
                db.beginTransactionNonExclusive();
                result = db.update("log", values, "logId in (" + ids_str + ")", null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 获取需要上传的日志，highPriority为true时每次40条，否则每次20条
     *
     * @param highPriority true -> 每次取40条
     */
    public List<LogEntry> queryLogsForUpload(boolean highPriority) {

        String sql;
        // Both branches select rows whose synced is NULL or anything other than '1', oldest
        // logTime first; only the LIMIT differs, 40 versus 20.
        if (highPriority) {
            sql = "SELECT * FROM log where synced isnull or  synced<>'1'  order by logTime asc LIMIT 40";
        } else {
            sql = "SELECT * FROM log where synced isnull or synced<>'1'  order by logTime asc LIMIT 20";
        }
        return queryLogs(sql);
    }

    /**
     * 查询日志
     */
    public List<LogEntry> queryLogs(String sql) {
        // Returns an empty list, never null, when the connection is closed, clientType is below 1
        // or the SQL is empty.
        if (db == null) {
            DebugLogger.debug("LOG", "db is null please init SQLiteDatabase");
            return new ArrayList<>(0);
        }

        if (SdkInfo.clientType < 1) {
            DebugLogger.debug("LOG", "clientType is invalid");
            return new ArrayList<>(0);
        }

        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>(0);
        }

        List<LogEntry> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Column indexes are looked up once per cursor and reused for every row.
                int index_logId = cursor.getColumnIndex("logId");
                int index_waiterId = cursor.getColumnIndex("waiterId");
                int index_logTime = cursor.getColumnIndex("logTime");
                int index_bizLog = cursor.getColumnIndex("bizLog");
                int index_waiterName = cursor.getColumnIndex("waiterName");
                int index_biztype = cursor.getColumnIndex("biztype");
                int index_bizcode = cursor.getColumnIndex("bizcode");
                int index_bizTrace = cursor.getColumnIndex("bizTrace");
                int index_bizTrace2 = cursor.getColumnIndex("bizTrace2");
                int index_sellno = cursor.getColumnIndex("sellno");
                int index_tableid = cursor.getColumnIndex("tableid");
                int shopId = cursor.getColumnIndex("shopId");
                int shopName = cursor.getColumnIndex("shopName");
                int hostId = cursor.getColumnIndex("hostId");
                int screen = cursor.getColumnIndex("screen");
                int device = cursor.getColumnIndex("device");
                // The cursor starts before the first row, so moveToNext visits every row; an
                // exception partway still returns the entries built so far.
                while (cursor.moveToNext()) {
                    LogEntry log = new LogEntry();

                    log.logId = cursor.getLong(index_logId);
                    log.waiterId = cursor.getString(index_waiterId);
                    log.logTime = cursor.getString(index_logTime);
                    log.bizLog = cursor.getString(index_bizLog);
                    log.waiterName = cursor.getString(index_waiterName);
                    log.bizType = cursor.getInt(index_biztype);
                    log.bizCode = cursor.getString(index_bizcode);
                    log.sellNo = cursor.getString(index_sellno);
                    log.tableId = cursor.getString(index_tableid);

                    log.bizTrace = cursor.getString(index_bizTrace);
                    log.bizTrace2 = cursor.getString(index_bizTrace2);

                    log.shopId = cursor.getString(shopId);
                    log.shopName = cursor.getString(shopName);
                    log.hostId = cursor.getString(hostId);
                    log.device = cursor.getString(device);
                    log.screen = cursor.getString(screen);
                    // Rows stored without a shopId receive the current shop details before they
                    // are returned.
                    ShopInfoFiller.fillShopInfo(log);
                    items.add(log);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Synchronized on the instance; returns false for a null or empty list or a closed connection
     * without touching the database.
     */
    public synchronized boolean saveLogs(List<LogEntry> logs) {
        boolean result = false;
        if (logs != null && logs.size() > 0) {
            if (db == null) {
                DebugLogger.debug("MwLog", "db is null please init SQLiteDatabase");
            } else {
                result = insertLogs(logs);
            }
        }
        return result;
    }
}

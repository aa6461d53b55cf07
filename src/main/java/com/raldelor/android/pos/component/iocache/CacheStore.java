/*
 * Reads and writes single string values in the datacache table by key, wrapping each operation in
 * a SqlCallback run by the shared SqlQueryExecutor instance. put turns a null key or value into ""
 * before writing. get returns "" rather than failing when there is no database, no cursor, no
 * matching row or a query error.
 */
package com.raldelor.android.pos.component.iocache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import unnamed.Logger;

class CacheStore {
    public static void put(String key, String value) {
        // A null key or value is stored as "", so neither column is ever written as null.
        key = key == null ? "" : key;
        final String safeValue = value == null ? "" : value;
        // Copied into a final local because the anonymous callback can only capture effectively
        // final variables, and key is reassigned above.
        final String finalKey = key;
        SqlCallback o = new SqlCallback() {
            @Override
            public Object run(SQLiteDatabase sqLiteDatabase) {
                try {
                    if (sqLiteDatabase != null) {
                        // Only key and value are written, which matches the capacity of 2; any
                        // other column of a newly inserted row takes its table default.
                        ContentValues contentValues = new ContentValues(2);
                        contentValues.put("key", finalKey);
                        contentValues.put("value", safeValue);
                        // replace() issues INSERT OR REPLACE, so a row that conflicts on a unique
                        // constraint is deleted and written anew rather than updated in place.
                        sqLiteDatabase.replace("datacache", null, contentValues);
                    }
                } catch (Exception e) {
                    // Errors are logged and swallowed, so the caller never learns that a write
                    // failed.
                    Logger.error("", (Throwable) e);
                }
                return null;
            }
        };
        SqlQueryExecutor.getInstance().execute(o);
    }

    public static String get(String key) {
        SqlCallback o =
                new SqlCallback() {
                    @Override
                    public Object run(SQLiteDatabase sqLiteDatabase) {
                        return queryValue(sqLiteDatabase);
                    }

                    public String queryValue(SQLiteDatabase sqLiteDatabase) {
                        String str = "";
                        Cursor cursor = null;
                        try {
                            if (sqLiteDatabase != null) {
                                try {
                                    // Selects only the value column for rows whose key equals the
                                    // argument, passed as a bound parameter rather than spliced
                                    // into the SQL.
                                    cursor = sqLiteDatabase.query("datacache", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
                                    if (cursor == null) {
                                        return str;
                                    }
                                    // If several rows match, the last one read wins; if none
                                    // match, str stays "".
                                    while (cursor.moveToNext()) {
                                        str = cursor.getString(cursor.getColumnIndex("value"));
                                    }
                                } catch (Exception e) {
                                    Logger.error("", (Throwable) e);
                                }
                                return str;
                            }
                            // Reached only when the database handle is null.
                            String str2 = "";
                            return str2;
                        } finally {
                            // Runs on every return path, including the early returns and the
                            // exception path.
                            SqliteQuery.closeCursor(cursor);
                        }
                    }
                };
        return SqlQueryExecutor.getInstance().query(o);
    }
}

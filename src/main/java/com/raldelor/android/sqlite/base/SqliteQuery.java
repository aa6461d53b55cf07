/*
 * Turns SQL text into typed results on top of SqlQueryExecutor. Every read goes through one of the
 * queryList methods, which run rawQuery inside an executor query block and convert each row with
 * readRow. The single-row and single-value helpers call queryList and keep the first element.
 * Writes go through the executor's execute or executeTransaction. Values in args reach SQLite as
 * the text produced by toArgs, and a database that cannot be opened yields an empty list, null or
 * false instead of an exception.
 */
package com.raldelor.android.sqlite.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Static queries on a database named by file (see {@link SqlQueryExecutor}): rows into models,
 * JSON objects or strings, and plain statements. Values that a caller passes as args are bound
 * as parameters ("?").
 */
public class SqliteQuery {

    /**
     * Accepts null or an already closed cursor, so finally blocks can call it even when rawQuery
     * threw before a cursor existed.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void close(Cursor cursor) {
        closeCursor(cursor);
    }

    /** Rows of the query as instances of the class: a model, JSONObject (one key per column) or String (first column). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> queryList(String dbName, final String sql, final Class<T> clazz, final Object... args) {
        List<T> list = SqlQueryExecutor.getInstance(dbName).query(new SqlCallback<List<T>>() {
            @Override
            public List<T> run(SQLiteDatabase db) {
                List<T> rows = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // toArgs turns the varargs into the String[] that rawQuery binds; passing no
                    // args gives null, meaning no bindings.
                    cursor = db.rawQuery(sql, toArgs(args));
                    while (cursor.moveToNext()) {
                        rows.add(readRow(cursor, clazz));
                    }
                } finally {
                    // Closed in finally, so a row that fails to convert does not leave the cursor
                    // open.
                    closeCursor(cursor);
                }
                return rows;
            }
        });
        // A null result means the database could not be opened; callers always get a list.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Rows of a one-column query as its strings; rows of a wider query as JSONObjects. The element
     * type is the one the caller assigns to.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> queryList(String dbName, final String sql) {
        List<T> list = SqlQueryExecutor.getInstance(dbName).query(new SqlCallback<List<T>>() {
            @Override
            public List<T> run(SQLiteDatabase db) {
                List<T> rows = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        // The element type follows the column count: select name from T gives
                        // Strings, and select id, name from T gives JSONObjects.
                        Class<?> type = cursor.getColumnCount() == 1 ? String.class : JSONObject.class;
                        rows.add((T) readRow(cursor, type));
                    }
                } finally {
                    closeCursor(cursor);
                }
                return rows;
            }
        });
        return list == null ? new ArrayList<T>() : list;
    }

    public static List<String> queryStringList(String dbName, String sql) {
        // Each element is the first column of a row, whatever the other columns hold.
        return queryList(dbName, sql, String.class);
    }

    public static List<JSONObject> queryJsonList(String dbName, String sql) {
        return queryList(dbName, sql, JSONObject.class);
    }

    /** First row as the class, or null. A sql that starts with "where" reads the class's own table. */
    public static <T> T queryModel(String dbName, String sql, Class<T> clazz, Object... args) {
        // Any text not starting with select is used as a tail for the class's table, so "where id
        // = ?" becomes select * from T where id = ?. Every matching row is read, and only the
        // first is returned.
        if (!sql.trim().toLowerCase().startsWith("select")) {
            sql = "select * from " + DBModel.getTableName(clazz) + " " + sql;
        }
        List<T> list = queryList(dbName, sql, clazz, args);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T queryBean(String dbName, String sql, Class<T> clazz) {
        return queryModel(dbName, sql, clazz);
    }

    public static <T> T queryOne(String dbName, String sql, Class<T> clazz) {
        return queryModel(dbName, sql, clazz);
    }

    public static JSONObject queryJson(String dbName, String sql) {
        return queryModel(dbName, sql, JSONObject.class);
    }

    /** First column of the first row, or null. */
    public static String queryString(String dbName, String sql) {
        // With String.class, readRow returns the first column, so select count(*) from T gives a
        // string such as "42"; no rows gives null.
        return queryModel(dbName, sql, String.class);
    }

    public static String querySingle(String dbName, String sql) {
        return queryString(dbName, sql);
    }

    public static String queryValue(String dbName, String sql) {
        return queryString(dbName, sql);
    }

    /** The named column of the first row as String, BigDecimal, Integer, Long or Double; null when absent. */
    @SuppressWarnings("unchecked")
    public static <T> T queryValue(String dbName, String sql, String column, Class<T> type) {
        // Every column comes back as a string in the JSONObject, so the numeric types are parsed
        // from that text.
        JSONObject row = queryJson(dbName, sql);
        String value = row == null ? null : row.getString(column);
        if (value == null || type == String.class) {
            return (T) value;
        }
        // A non-numeric value throws NumberFormatException here; "12.7" requested as Integer
        // becomes 12, as Long 12, and as Double 12.7.
        BigDecimal number = new BigDecimal(value);
        if (type == Integer.class) {
            return (T) Integer.valueOf(number.intValue());
        }
        if (type == Long.class) {
            return (T) Long.valueOf(number.longValue());
        }
        if (type == Double.class) {
            return (T) Double.valueOf(number.doubleValue());
        }
        // Any type other than Integer, Long, Double or String receives the BigDecimal itself.
        return (T) number;
    }

    /** Runs the statements in one transaction; false when one fails (none is then kept). */
    public static boolean execSql(String dbName, final String[] sqls) {
        // executeTransaction rolls back when a statement throws and lets the exception through;
        // null comes back only when the database cannot be opened.
        Boolean ok = SqlQueryExecutor.getInstance(dbName).executeTransaction(new SqlCallback<Boolean>() {
            @Override
            public Boolean run(SQLiteDatabase db) {
                for (String sql : sqls) {
                    db.execSQL(sql);
                }
                return true;
            }
        });
        // So false here means the database could not be opened.
        return ok != null && ok;
    }

    public static boolean executeSql(String dbName, String[] sqls) {
        return execSql(dbName, sqls);
    }

    public static boolean executeSqls(String dbName, String[] sqls) {
        return execSql(dbName, sqls);
    }

    /**
     * A String[] second argument selects this overload rather than the single-statement execute
     * with varargs.
     */
    public static boolean execute(String dbName, String[] sqls) {
        return execSql(dbName, sqls);
    }

    /** One statement with its values bound as parameters. */
    public static boolean execute(String dbName, final String sql, final Object... args) {
        Boolean ok = SqlQueryExecutor.getInstance(dbName).execute(new SqlCallback<Boolean>() {
            @Override
            public Boolean run(SQLiteDatabase db) {
                // execSQL with bind arguments rejects a null array, hence the empty one when args
                // is explicitly null; a call with no varargs already passes an empty array.
                db.execSQL(sql, args == null ? new Object[0] : args);
                return true;
            }
        });
        // Runs outside any transaction; a failing statement throws through to the caller.
        return ok != null && ok;
    }

    static String[] toArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // BigDecimal is written with toPlainString, so 1E+3 binds as "1000"; other values use
            // String.valueOf, so a Boolean true binds as "true", not 1.
            out[i] = args[i] == null ? null : args[i] instanceof BigDecimal ? ((BigDecimal) args[i]).toPlainString() : String.valueOf(args[i]);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T readRow(Cursor cursor, Class<T> clazz) {
        if (clazz == String.class) {
            // String.class reads only column 0, as text.
            return (T) cursor.getString(0);
        }
        if (clazz == JSONObject.class) {
            JSONObject json = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Keys are the cursor's column names and every value is its text form, so an
                // INTEGER 5 becomes "5"; a repeated column name keeps the last value.
                json.put(cursor.getColumnName(i), cursor.getString(i));
            }
            return (T) json;
        }
        // Any other class is filled field by field by DBModel.fromCursor and need not extend
        // DBModel.
        return DBModel.fromCursor(cursor, clazz);
    }
}

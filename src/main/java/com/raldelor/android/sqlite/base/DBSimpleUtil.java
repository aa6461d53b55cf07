/*
 * Thin static aliases over SqliteQuery. sqlInfo and queryString return the first column of the
 * first row, query and queryOne return the first row as a model, and queryList returns every row;
 * none of them passes bind arguments.
 */
package com.raldelor.android.sqlite.base;

import java.util.List;

/**
 * Short names for the common {@link SqliteQuery} reads.
 */
public class DBSimpleUtil {

    /** First column of the first row, or null. */
    public static String sqlInfo(String dbName, String sql) {
        return SqliteQuery.queryString(dbName, sql);
    }

    public static String queryString(String dbName, String sql) {
        return SqliteQuery.queryString(dbName, sql);
    }

    public static <T> T query(String dbName, String sql, Class<T> clazz) {
        return SqliteQuery.queryModel(dbName, sql, clazz);
    }

    public static <T> T queryOne(String dbName, String sql, Class<T> clazz) {
        return SqliteQuery.queryModel(dbName, sql, clazz);
    }

    public static <T> List<T> queryList(String dbName, String sql, Class<T> clazz) {
        return SqliteQuery.queryList(dbName, sql, clazz);
    }
}

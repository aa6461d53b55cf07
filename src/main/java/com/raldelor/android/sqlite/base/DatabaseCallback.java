/*
 * Schema hooks that SqlQueryExecutor's open helper forwards when the file is first created or its
 * version number rises.
 */
package com.raldelor.android.sqlite.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds and upgrades the schema of a database opened by {@link SqlQueryExecutor#createDatabase}.
 */
public interface DatabaseCallback {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

/*
 * Registers the print-task SQLite database at version 1 through SqlQueryExecutor; both callbacks
 * only log, so no table is created or migrated here.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldelor.android.sqlite.base.DatabaseCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;

import unnamed.LogHelper;
import unnamed.ResultCodes;

public class PrintTaskDbInit {

    /**
     * 初始化数据库
     */
    protected static void init(Context context) {
        SqlQueryExecutor.createDatabase(context, ResultCodes.DbName.mwprint_task, "mwprint_task.sqlite", 1, new DatabaseCallback() {
            @Override
            public void onCreate(SQLiteDatabase db) {
                LogHelper.logSimple("3200", "PrintTaskDBInit initDB onCreate version 1");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A stored version below the requested one reaches here and leaves the schema
                // unchanged.
                LogHelper.logSimple("3200", "PrintTaskDBInit initDB onUpgrade oldVersion " + oldVersion + ",newVersion" + newVersion);
            }
        });
    }
}

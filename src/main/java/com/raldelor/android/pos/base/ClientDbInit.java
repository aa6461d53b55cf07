/*
 * Opens or creates the client SQLite database at schema version 42 through SqlQueryExecutor. A
 * fresh install builds every table with createTables. An older file runs each numbered migration
 * whose target is above its stored version, in ascending order, then runs createTables again to
 * add new tables and columns.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldelor.android.sqlite.base.DatabaseCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;

import unnamed.LogHelper;
import unnamed.Logger;
import unnamed.ResultCodes;

public class ClientDbInit {

    /**
     * 初始化数据库
     */
    protected static void init(Context context) {
        SqlQueryExecutor.createDatabase(context, ResultCodes.DbName.mwclient, "mwclient.sqlite", 42, new DatabaseCallback() {
            @Override
            public void onCreate(SQLiteDatabase db) {
                LogHelper.logSimple("3200", "ClientDBInit initDB onCreate version 42");
                DbMigrations.createTables(false, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                LogHelper.logSimple("3200", "ClientDBInit initDB onUpgrade oldVersion " + oldVersion + ",newVersion" + newVersion);
                try {
                    // Steps cascade, so every one above oldVersion runs. From 33 the chain runs
                    // migrateTo34, then 36 through 42. There is no 35 step, so a file at 34 goes
                    // straight to migrateTo36.
                    if (oldVersion < 30) {
                        DbMigrations.migrateTo30(db, false);
                    }
                    if (oldVersion < 31) {
                        DbMigrations.migrateTo31(false, db);
                    }
                    if (oldVersion < 32) {
                        DbMigrations.migrateTo32(false, db);
                    }
                    if (oldVersion < 33) {
                        DbMigrations.migrateTo33(false, db);
                    }
                    if (oldVersion < 34) {
                        DbMigrations.migrateTo34(false, db);
                    }
                    if (oldVersion < 36) {
                        DbMigrations.migrateTo36(false, db);
                    }
                    if (oldVersion < 37) {
                        DbMigrations.migrateTo37(false, db);
                    }
                    if (oldVersion < 38) {
                        DbMigrations.migrateTo38(false, db);
                    }
                    if (oldVersion < 39) {
                        DbMigrations.migrateTo39(false, db);
                    }
                    if (oldVersion < 40) {
                        DbMigrations.migrateTo40(false, db);
                    }
                    if (oldVersion < 41) {
                        DbMigrations.migrateTo41(false, db);
                    }
                    if (oldVersion < 42) {
                        DbMigrations.migrateTo42(false, db);
                    }
                    // This step also needs newVersion of at least 43, so with version 42 passed
                    // above it does not run.
                    if (oldVersion < 43 && newVersion >= 43) {
                        DbMigrations.migrateTo43(false, db);
                    }

                    //添加新表//升级之后再次更新字段 确保表中字段为最新
                    DbMigrations.createTables(false, db);
                } catch (SQLException e) {
                    // Failures are logged, not rethrown. The first throwing step stops the rest of
                    // the chain, including the final createTables, and onUpgrade still returns
                    // normally.
                    LogHelper.logSimple("3200", "数据库更新错误1:" + e.getMessage());
                    Logger.logException(e);
                } catch (Exception e) {
                    // Any exception other than SQLException lands here; the message prefix shows
                    // which catch ran.
                    LogHelper.logSimple("3200", "数据库更新错误2:" + e.getMessage());
                    Logger.logException(e);
                }
            }
        });
    }
}

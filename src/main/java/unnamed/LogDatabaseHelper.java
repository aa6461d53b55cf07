/*
 * Opens the local log database mwlog.sqlite at schema version 4. A fresh install gets the log,
 * shop and meta tables in onCreate, and older files are migrated step by step in onUpgrade.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日志数据库
 */
public class LogDatabaseHelper extends SQLiteOpenHelper {
    public LogDatabaseHelper(Context context) {
        // Raising the 4 here is what triggers onUpgrade for existing files, so each raise needs a
        // matching oldVersion block.
        super(context, "mwlog.sqlite", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get the final log layout directly, including bizTrace, bizTrace2 and
        // synced, so onUpgrade never runs for them.
        String createTableSQL = "CREATE TABLE log(logId INTEGER PRIMARY KEY AUTOINCREMENT "
                + ",bizLog TEXT"
                + ",logTime char(20)"
                + ",bizTrace TEXT"
                + ",bizTrace2 TEXT"
                + ",sellno char(20)"
                + ",tableid char(20)"
                + ",waiterId char(20)"
                + ",waiterName char(100)"
                + ",biztype int"
                + ",bizcode char(20)"
                + ",synced INTEGER default 0"
                + ",shopId char(20)"
                + ",shopName char(200)"
                + ",hostId char(50)"
                + ",device char(100)"
                + ",screen char(30)"
                + ")";
        db.execSQL(createTableSQL);

        String shopTableSQL = "CREATE TABLE shop"
                + "(shopId char(20)"
                + ",shopName char(200)"
                + ",hostId char(50)"
                + ",device char(100)"
                + ",screen char(30)"
                + ")";
        db.execSQL(shopTableSQL);

        String metaTableSQL = "CREATE TABLE meta ('key' INTEGER PRIMARY KEY  NOT NULL , 'value' TEXT)";
        db.execSQL(metaTableSQL);
        // Seeds meta with key 1 and value '1'; onUpgrade adds the same row when it creates meta
        // for files older than version 3.
        String logTableSQL = "insert into meta ('key','value') values (1,'1')";
        db.execSQL(logTableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are cumulative, not exclusive. A file at version 1 runs every block below,
        // while one at version 3 runs only the two version 4 blocks.
        if (oldVersion < 2) {
            db.delete("log", null, null);
            try {
                db.execSQL("ALTER TABLE log ADD COLUMN bizTrace TEXT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 3) {
            String metaTableSQL = "CREATE TABLE meta ('key' INTEGER PRIMARY KEY  NOT NULL , 'value' TEXT)";
            db.execSQL(metaTableSQL);
            String logTableSQL = "insert into meta ('key','value') values (1,'1')";
            db.execSQL(logTableSQL);
        }

        // Each ALTER is wrapped so that if the column already exists and SQLite throws, the
        // remaining steps still run.
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE log ADD COLUMN synced int default 0");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE log ADD COLUMN bizTrace2 TEXT");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}

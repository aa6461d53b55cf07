/*
 * Copies database files between the client database directory and the db folder under
 * BackupManager's backup directory, in both directions, on a TaskRunner background task. Backup
 * copies every regular file it finds there. Restore first clears the local database connections
 * and then copies every backup file back over the originals. Each file is copied on its own, so a
 * failing file is logged and skipped while the rest still go through, and the toast counts only
 * the files that made it.
 */
package com.raldelor.android.pos.business.backup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldelor.android.sqlite.base.SqlQueryExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppLog;
import unnamed.BackgroundTask;
import unnamed.DatabaseCleaner;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

/**
 * 升级前备份：把本机数据库文件复制到备份目录 backup/db/；恢复时再复制回去。
 */
public class BackupHelper {

    public static void start(final Context context) {
        TaskRunner.run(new BackgroundTask<Object>() {
            @Override
            public Object doInBackground() {
                File target = new File(BackupManager.getBackupDir(), "db");
                // mkdirs does nothing when the folder already exists, and FileOutputStream
                // truncates, so a repeated backup overwrites files of the same name.
                target.mkdirs();
                int count = 0;
                File[] dbFiles = dbDir(context).listFiles();
                // listFiles returns null when the directory can't be read; that case is treated as
                // an empty directory.
                for (File src : dbFiles == null ? new File[0] : dbFiles) {
                    String name = src.getName();
                    if (!src.isFile()) {
                        continue;
                    }
                    try {
                        copy(src, new File(target, name));
                        count++;
                    } catch (IOException e) {
                        AppLog.writeLog("备份数据库失败:" + name + " " + e.getMessage(), "", "", "6000", "");
                    }
                }
                ToastUtils.showToast("已备份 " + count + " 个数据文件");
                return null;
            }
        });
    }

    /**
     * 恢复：先关闭本地数据库连接，再把 backup/db/ 下的文件复制回数据库目录（下次读写时重新打开）。
     */
    public static void restore(final Context context) {
        TaskRunner.run(new BackgroundTask<Object>() {
            @Override
            public Object doInBackground() {
                File[] files = new File(BackupManager.getBackupDir(), "db").listFiles();
                // With nothing to restore, the databases are left open and untouched.
                if (files == null || files.length == 0) {
                    ToastUtils.showToast("没有可恢复的备份");
                    return null;
                }
                File dir = dbDir(context);
                // Connections are cleared only after the empty check and before any database file
                // is overwritten.
                DatabaseCleaner.clearLocalDatabases();
                int count = 0;
                for (File src : files) {
                    try {
                        copy(src, new File(dir, src.getName()));
                        count++;
                    } catch (IOException e) {
                        AppLog.writeLog("恢复数据库失败:" + src.getName() + " " + e.getMessage(), "", "", "6000", "");
                    }
                }
                AppLog.writeLog("从备份恢复了 " + count + " 个数据文件", "", "", "6000", "");
                ToastUtils.showToast("已恢复 " + count + " 个数据文件");
                return null;
            }
        });
    }

    /** 本机数据库所在的目录：客户端库打开处。 */
    private static File dbDir(Context context) {
        // Prefers the directory of the client database that is already open, and falls back to the
        // context's default database path when it isn't open.
        SQLiteDatabase db = SqlQueryExecutor.getDatabase("mwclient.sqlite");
        return db != null ? new File(db.getPath()).getParentFile() : context.getDatabasePath("mwclient.sqlite").getParentFile();
    }

    private static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, so the loop runs while it gets bytes, at
            // most 8192 at a time.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}

package com.raldelor.android.pos.business.backup;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppLog;
import unnamed.BackgroundTask;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

/**
 * 升级前备份：把本机数据库文件复制到备份目录 backup/db/。
 */
public class BackupHelper {

    public static void start(final Context context) {
        TaskRunner.run(new BackgroundTask<Object>() {
            @Override
            public Object doInBackground() {
                File target = new File(BackupManager.getBackupDir(), "db");
                target.mkdirs();
                int count = 0;
                for (String name : context.databaseList()) {
                    File src = context.getDatabasePath(name);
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

    private static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}

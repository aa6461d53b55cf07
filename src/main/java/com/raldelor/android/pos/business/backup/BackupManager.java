/*
 * Holds the backup folder under the app's private files directory and writes the latest table
 * business data there as JSON.
 */
package com.raldelor.android.pos.business.backup;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.connect.business.table.RefreshTableBizDataResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import unnamed.AppContext;

/**
 * 本地备份：把业务数据存到私有目录 backup/ 下，主站点不可用时可据此恢复。
 */
public class BackupManager {

    public static File getBackupDir() {
        File dir = new File(AppContext.getContext().getFilesDir(), "backup");
        // Checked on every call, so the folder is created on first use and again if it was deleted
        // in between.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 保存最近一次刷新到的桌台业务数据
     */
    public static synchronized void saveTableBizData(RefreshTableBizDataResponse data) throws IOException {
        if (data == null) {
            return;
        }
        // Writing to a .tmp file and then renaming it replaces tableBizData.json only after the
        // whole JSON has been written. synchronized keeps two callers from writing the same tmp
        // file at once.
        File tmp = new File(getBackupDir(), "tableBizData.json.tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(new File(getBackupDir(), "tableBizData.json"))) {
            throw new IOException("rename failed: " + tmp);
        }
    }
}

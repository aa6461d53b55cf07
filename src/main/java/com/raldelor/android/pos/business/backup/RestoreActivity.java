/*
 * A two-button screen: one button backs up the local database files, the other restores them from
 * the last backup. Both hand the work to BackupHelper, which runs it on a background task, so the
 * screen stays responsive and reports the result only through toasts.
 */
package com.raldelor.android.pos.business.backup;

import android.os.Bundle;
import android.view.View;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.xiaosan.R;

/**
 * 备份与恢复页(action com.raldelor.android.pos.business.restore)，由后台设置的备份按钮和业务中心设置的手动恢复打开：
 * 备份本机数据，或从备份恢复。
 */
public class RestoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_layout);
        findViewById(R.id.restore_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupHelper.start(RestoreActivity.this);
            }
        });
        findViewById(R.id.restore_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupHelper.restore(RestoreActivity.this);
            }
        });
    }
}

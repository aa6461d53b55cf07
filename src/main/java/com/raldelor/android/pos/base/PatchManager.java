/*
 * Wraps SophixManager calls that query and load a new patch or kill the process.
 * schedulePatchCheck starts a repeating check on the main looper: the first check runs after ten
 * minutes, and each check then re-posts itself five hours later.
 */
package com.raldelor.android.pos.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.sophix.SophixManager;

public class PatchManager {

    public static boolean patchEnabled = false;

    public static void loadPatch() {
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    public static void killProcess() {
        SophixManager.getInstance().killProcessSafely();
    }

    public static void schedulePatchCheck() {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 7934519: {
                        loadPatch();
                        // 5 × 60 × 60 × 1000 = 18,000,000 ms, which is five hours. Re-posting from
                        // inside the handler keeps the loop running, and each call to
                        // schedulePatchCheck starts a separate loop.
                        sendEmptyMessageDelayed(7934519, 5 * 60 * 60 * 1000);
                    }
                    break;
                }
            }
        };
        // 10 × 60 × 1000 = 600,000 ms, which is ten minutes before the first check.
        handler.sendEmptyMessageDelayed(7934519, 10 * 60 * 1000);
    }

}

/*
 * Finds the name of the process running the caller by matching this process's pid against
 * ActivityManager's list of running app processes.
 */
package com.raldelor.android.drivenbus.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

class CurrentProcess {

    protected static String getCurrentProcessName(Context context) {

        //通过ActivityManager 获取当前进程名
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null on some devices, so it is checked before the loop below.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am
                .getRunningAppProcesses();
        if (processInfoList == null) {
            return "";
        }
        String packageName = context.getPackageName();
        int currentProcessId = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == currentProcessId) {
                return processInfo.processName;
            }
        }

        // No entry matched the current pid, so the empty string is returned, the same as for a
        // null list.
        return "";
    }



}

/*
 * Process helpers built on ActivityManager. They find the current process's name by matching its
 * pid among the running processes, and treat a process as the main one when that name equals the
 * package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtil {

    /**
     * 判断是否为主进程
     *
     * @param context 上下文
     */
    public static boolean isMainProcess(Context context) {
        // A null context, or a process name that is not found, makes this false.
        return context != null && TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * 返回进程名称
     *
     * @param context 上下文
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list can be null, so it is checked before matching the current pid against each
        // entry.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return "";
    }

}

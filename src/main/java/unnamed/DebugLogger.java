/*
 * Static switches control logcat output. Error logs need enabled, and debug logs need both enabled
 * and debugEnabled; both start off. d and e only pass calls on.
 */
package unnamed;

import android.util.Log;

/**
 * 日志模块自身的logcat输出
 */
public class DebugLogger {
    /**
     * 打印日志开关
     */
    public static boolean enabled = false;
    /**
     * 日志模块的调试模式，关时不打debug级
     */
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (enabled && debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}

/*
 * Writes error and info messages to the Android log under the tag AlpLog, only while the static
 * logEnabled flag is true; it starts true, and setDebug sets it to the opposite of its argument.
 */
package unnamed;

import android.util.Log;

public class AlpLog {

    private static boolean debug = false;

    protected static boolean logEnabled = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        logEnabled = !debug;
    }

    protected static void logError(String event) {
        if (logEnabled) {
            Log.e("AlpLog", event);
        }
    }

    protected static void logInfo(String event) {
        if (logEnabled) {
            Log.i("AlpLog", event);
        }
    }
}

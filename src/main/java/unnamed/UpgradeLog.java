/*
 * Forwards messages to Android Log only while DebugConfig.debug is true; otherwise they are
 * dropped.
 */
package unnamed;

import android.util.Log;

public class UpgradeLog {
    public static void debug(String TAG, String msg) {
        if (DebugConfig.debug) Log.d(TAG, msg);
    }

    public static void error(String TAG, String msg) {
        if (DebugConfig.debug) Log.e(TAG, msg);
    }
}

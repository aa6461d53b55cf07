/*
 * Wraps android.util.Log for debug and error output under the fixed tag MwConfiguration or a
 * caller-given tag; every method is gated by the shared Config.debug flag.
 */
package unnamed;

import android.util.Log;

public class Logger2 {

    public static void logDebug(String msg) {
        if (!Config.debug) {
            Log.d("MwConfiguration", msg);
        }
    }

    public static void logError(String msg) {
        if (!Config.debug) {
            Log.e("MwConfiguration", msg);
        }
    }

    public static void logDebug(String TAG, String msg) {
        if (!Config.debug) {
            Log.d(TAG, msg);
        }
    }

    public static void logError(String TAG, String msg) {
        if (!Config.debug) {
            Log.e(TAG, msg);
        }
    }
}

/*
 * Exposes isConnected as a plain pass-through to NetworkUtil.isNetworkAvailable.
 */
package unnamed;

import android.content.Context;

public class ConnectivityUtils extends NetworkUtil {

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}

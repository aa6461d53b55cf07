/*
 * Answers setup and login checks from stored preferences and the current POS session, and stores
 * an on/off flag under key 805 as 1 or 0.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;

public class StateFlags {
    public static volatile String cachedValue = "";
    public static String defaultValue = "";

    public static boolean isConfigured() {
        String shopcode = PreferenceStore.getValue(104);
        String branch = PreferenceStore.getValue(102);
        String host = PreferenceStore.getValue(101);

        return !TextUtils.isEmpty(shopcode) && !TextUtils.isEmpty(branch) && !TextUtils.isEmpty(host);
    }

    public static void setFlag(boolean value) {
        // The flag is written to both stores under the same key, but isFlagOn reads only
        // PreferenceStore.
        BackupStore.putValue(805, value ? 1 : 0);
        PreferenceStore.putValue(805, value ? 1 : 0);
    }

    /**
     * 已登录：本机有登录的用户
     */
    public static boolean isLoggedIn() {
        return PosSession.getInstance().currentUser != null;
    }

    public static boolean isFlagOn() {
        return TextUtils.equals("1", PreferenceStore.getValue(805));
    }
}

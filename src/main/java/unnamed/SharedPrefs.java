/*
 * Reads and writes strings in the private "mwtools" preferences file. With a null context, both
 * methods do nothing and the getter returns null. A stored empty string is also returned as null,
 * so it cannot be told apart from a missing key. apply writes to disk asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class SharedPrefs {
    public static String getPreference(Context context, String key) {
        String pref = null;
        if (context != null) {
            pref = context.getSharedPreferences("mwtools", Context.MODE_PRIVATE).getString(key, "");
            if (TextUtils.isEmpty(pref)) {
                pref = null;
            }
        }
        return pref;
    }

    public static void setPreference(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("mwtools", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}

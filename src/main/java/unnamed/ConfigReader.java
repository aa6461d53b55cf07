/*
 * Reads settings 331, 337 and 338 through DeptLookup. getConfig337Alt and getConfig337Raw make the
 * identical lookupRaw call.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 配置类读取器
 */
public class ConfigReader {
    public static boolean isFlag331Enabled() {
        // Returns true only for an explicit "0". A missing value defaults to "1" and yields false.
        return TextUtils.equals(DeptLookup.lookup("331","1"),"0");
    }

    public static String getConfig337() {
        return DeptLookup.lookup("337", "");
    }

    public static String getConfig337Alt() {
        return DeptLookup.lookupRaw("337", "");
    }

    public static String getConfig338() {
        return DeptLookup.lookup("338", "");
    }

    public static String getConfig337Raw() {
        return DeptLookup.lookupRaw("337", "");
    }
}

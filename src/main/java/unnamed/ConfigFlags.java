/*
 * Reads POS switches and settings from DeptLookup, BackupStore and the PosSession caches, turning
 * most of them into booleans by exact string comparison against a fixed default. Integer keys go
 * through getCachedString/setCachedString, and string keys go through getCachedMap/putCachedMap. A
 * setting must therefore be written with the same key type its reader uses.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;

/**
 * 配置标志检查器
 */
public class ConfigFlags {
    /**
     * 获取配置标志332是否关闭
     */
    public static boolean isDisabled332() {
        // A missing 332 defaults to "0", so it reads as disabled unless some other value is
        // stored.
        return TextUtils.equals(
                DeptLookup.lookup("332", "0"),
                "0");
    }

    /**
     * 获取配置333值
     */
    public static String getConfig333() {
        // No default is passed, so the result for a missing 333 depends entirely on DeptLookup's
        // one-argument lookup.
        return DeptLookup.lookup("333");
    }

    /**
     * 获取配置标志335是否关闭
     */
    public static boolean isDisabled335() {
        return TextUtils.equals(
                DeptLookup.lookup("335", "0"),
                "0");
    }

    /**
     * 获取配置标志130是否开启
     */
    public static boolean isEnabled130() {
        return TextUtils.equals(
                DeptLookup.lookup("130", "1"),
                "1");
    }

    /**
     * 获取标志424是否开启
     */
    public static boolean isEnabled424() {
        // Unlike the DeptLookup flags, 424 is read from BackupStore by integer key. The default
        // "1" reads as enabled.
        return TextUtils.equals(
                BackupStore.getValue(424, "1"),
                "1");
    }

    /**
     * Each flag reads a cached setting and compares it to a fixed string, so any value other than the
     * expected one counts as the opposite state.
     */
    public static boolean isOption125Enabled() {
        // Default "1" means the option is on when nothing is cached; only exactly "1" enables it.
        String value = PosSession.getInstance().getCachedString(125, "1");
        return TextUtils.equals(value, "1");
    }

    public static boolean isOption126Enabled() {
        String value = PosSession.getInstance().getCachedString(126, "1");
        return TextUtils.equals(value, "1");
    }

    public static String getOption124() {
        // Returned as stored, defaulting to "0", without any parsing.
        return PosSession.getInstance().getCachedString(124, "0");
    }

    public static boolean isVerticalLayout() {
        // Default "LR" keeps the horizontal layout; only the exact value "UD" switches to
        // vertical.
        String value = PosSession.getInstance().getCachedString(122, "LR");
        return TextUtils.equals("UD", value);
    }

    public static boolean isOption144Enabled() {
        // This one is inverted: any cached value other than "0", including an empty string, counts
        // as enabled.
        String value = PosSession.getInstance().getCachedMap("144", "0");
        return !TextUtils.equals("0", value);
    }

    public static boolean isOption316Enabled() {
        String value = PosSession.getInstance().getCachedMap("316", "1");
        return TextUtils.equals("1", value);
    }

    public static boolean isOption119Enabled() {
        String value = PosSession.getInstance().getCachedMap("119", "1");
        return TextUtils.equals("1", value);
    }

    public static boolean isOption405Enabled() {
        String value = PosSession.getInstance().getCachedString(405, "1");
        return TextUtils.equals("1", value);
    }

    public static void setSetting(int key, String value) {
        // Integer keys go to the store read by the int-keyed getters, such as isOption125Enabled
        // and isOption411Enabled.
        PosSession.getInstance().setCachedString(key, value);
    }

    public static void setSetting(String key, String value) {
        // String keys go to the map read by getSetting and by the string-keyed flags 144, 316, 119
        // and 339.
        PosSession.getInstance().putCachedMap(key, value);
    }

    public static String getSetting(String key, String defaultValue) {
        return PosSession.getInstance().getCachedMap(key, defaultValue);
    }

    public static boolean isOption411Enabled() {
        // Unlike most flags here, the default is "0", so this option is off until "1" is stored.
        String value = PosSession.getInstance().getCachedString(411, "0");
        return TextUtils.equals("1", value);
    }

    public static boolean isOption127Enabled() {
        String value = PosSession.getInstance().getCachedString(127, "1");
        return TextUtils.equals("1", value);
    }

    public static String getDeviceId() {
        // Returned straight from the session's hostGuid field, with no fallback.
        return PosSession.getInstance().hostGuid;
    }

    /**
     * Returns true only for an explicit "0"; a missing key falls back to "1" and reads as not
     * disabled.
     */
    public static boolean isOption339Disabled() {
        String value = getSetting("339", "1");
        return TextUtils.equals("0", value);
    }

    /**
     * 合并相同菜品（同 144 开关）
     */
    public static boolean isMergeItemsEnabled() {
        // Shares 144's inverted rule, so any stored value other than "0" merges items.
        return isOption144Enabled();
    }

    /**
     * 会员查询并绑定订单时的选项（同 127：默认使用会员价）
     */
    public static boolean getMemberBindOption() {
        // Follows 127, so this stays true unless something other than "1" is stored under that
        // integer key.
        return isOption127Enabled();
    }
}

package unnamed;

import android.text.TextUtils;

/**
 * 配置标志检查器
 */
public class ConfigFlags {
    /**
     * 获取配置标志332是否关闭
     */
    public static boolean isDisabled332() {
        return TextUtils.equals(
                DeptLookup.lookup("332", "0"),
                "0");
    }

    /**
     * 获取配置333值
     */
    public static String getConfig333() {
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
        return TextUtils.equals(
                BackupStore.getValue(424, "1"),
                "1");
    }
}

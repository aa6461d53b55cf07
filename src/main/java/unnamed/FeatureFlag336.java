/*
 * Reports 336 as disabled when DeptLookup returns "0", which is also its default.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 功能标志336检查器
 */
public class FeatureFlag336 {
    /**
     * 检查功能标志336是否关闭
     */
    public static boolean isDisabled336() {
        return TextUtils.equals(DeptLookup.lookup("336", "0"), "0");
    }
}

/*
 * Decides whether a shop service is on by reading its fiStatus from tbshopservice in
 * posclientdb.sqlite.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * 功能服务开启检查器
 */
public class FeatureServiceChecker {
    /**
     * 检查服务1001是否开启
     */
    public static boolean isService1001Enabled() {
        return isServiceEnabled(1001);
    }

    /**
     * 检查服务1002是否开启
     */
    public static boolean isService1002Enabled() {
        return isServiceEnabled(1002);
    }

    /**
     * 检查指定服务是否开启
     */
    public static boolean isServiceEnabled(int serviceId) {
        // TextUtils.equals tolerates null, so any result other than exactly "1", including null,
        // reads as off.
        return TextUtils.equals("1",
                SqliteQuery.queryString("posclientdb.sqlite",
                        "select fiStatus from tbshopservice where fiServiceId = '"
                                + serviceId + "' ")
        );
    }
}

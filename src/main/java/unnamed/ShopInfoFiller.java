/*
 * Fills a log entry's shop fields from SdkInfo when the entry has no shop id, first loading
 * SdkInfo from the shop table if any checked field is empty. Returns the same entry, or null for
 * null input.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

/**
 * 填充门店信息
 */

public class ShopInfoFiller {

    /**
     * 填充门店信息
     *
     */
    public static LogEntry fillShopInfo(LogEntry log) {
        if (log == null) {
            log = null;
        }
        else if (TextUtils.isEmpty(log.shopId)) {
            if (TextUtils.isEmpty(SdkInfo.shopId) || TextUtils.isEmpty(SdkInfo.shopName) || TextUtils.isEmpty(SdkInfo.hostId) || TextUtils.isEmpty(SdkInfo.screen)) {
                // getInstance ignores the context once an instance exists, so this opens the
                // database only if nothing has opened it yet.
                LogDatabase.getInstance(new Application().getBaseContext()).loadShopInfo();
            }

            log.shopId = SdkInfo.shopId;
            log.shopName = SdkInfo.shopName;
            log.hostId = SdkInfo.hostId;
            log.device = SdkInfo.device;
            log.screen = SdkInfo.screen;
        }
        return log;

    }
}

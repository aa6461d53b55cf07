/*
 * Gathers the shop id and device number from PreferenceStore and the shop name and company GUID
 * from tbshop, then hands them to LogFacade.sendShopInfo.
 */
package unnamed;

import com.raldelor.android.sqlite.base.SqliteQuery;

public class ShopInfoUploader {
    public static void upload() {
        String shopId = PreferenceStore.getString(104);
        String shopName = SqliteQuery.queryValue("mwclient.sqlite", "select fsShopName from tbshop");
        String tenantId = SqliteQuery.queryValue("mwclient.sqlite", "select fsCompanyGUID from tbshop");
        String deviceNo = PreferenceStore.getString(802);

        LogFacade.sendShopInfo(shopId, tenantId, shopName, deviceNo);
    }
}

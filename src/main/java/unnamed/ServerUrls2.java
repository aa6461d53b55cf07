/*
 * Builds the server addresses the client calls. The base address depends on the mode: train and
 * normal mode use a fixed host, and other modes use the address stored in BackupStore, falling
 * back to the built-in default. Most API URLs append a path containing the value read from
 * PreferenceStore key 104 on every call. Changing either the base or that value therefore changes
 * all derived URLs at once.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosMode;

/**
 * 客户端地址资源定位
 */
public class ServerUrls2 {

    //内置域名
    private static String baseUrl = "http://pos-dev.example";

    /**
     * Updates both the in-memory default and the persisted copy under key 991, which getBaseUrl
     * prefers outside train and normal mode.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        BackupStore.putString(991, url);
    }

    /**
     * 用户自定义地址
     */
    public static String getBaseUrl() {
        String currentBaseUrl = "";
        // 切换baseurl地址，请注意根据不同的环境，改用不同的地址。
        if (PosMode.isModeTrainOrNormal()) {
            //统一外网域名
            currentBaseUrl = "http://pos.example";
        } else {
            // The stored value takes precedence, and the field is used only when nothing is
            // stored.
            currentBaseUrl = BackupStore.getString(991);
            if (TextUtils.isEmpty(currentBaseUrl)) {
                currentBaseUrl = baseUrl;
            }
        }
        return currentBaseUrl;
    }

    /**
     * 扫码支付地址
     */
    public static String getMiaofuUrl() {
        String miaoFuBaseUrl = "";
        if (PosMode.isModeTrainOrNormal()) {
            miaoFuBaseUrl = "http://pay.example/quickpay";
        } else {
            // Compares the in-memory field, not the stored value, so only a setBaseUrl to exactly
            // that address in this process selects it here; otherwise the other address is
            // returned.
            if (baseUrl.equals("http://pay.example/quickpay")) {
                miaoFuBaseUrl = "http://pay.example/quickpay";
            } else {
                miaoFuBaseUrl = "http://pay-test.example/c_scanpay";
            }
        }
        return miaoFuBaseUrl;
    }

    public static String getShopBaseUrl() {
        // For base B and stored value S this gives B/posapi/shop/S-103/, the prefix for the
        // express, shop, member and wechat URLs below.
        return ServerUrls2.getBaseUrl() + "/posapi/shop/" + PreferenceStore.getString(104) + "-103/";
    }

    public static String getBusinessApiUrl() {
        return ServerUrls2.getBaseUrl() + "/posapi/business/businessapi/";
    }

    public static String getExpressApiUrl() {
        return getShopBaseUrl() + "shopapi/express/pub/";
    }

    public static String getShopApiUrl() {
        return getShopBaseUrl() + "shopapi/";
    }

    public static String getMemberApiUrl() {
        return getShopBaseUrl() + "memberapi/";
    }

    public static String getSmShopApiUrl() {
        return ServerUrls2.getBaseUrl() + "/posapi/shop/" + PreferenceStore.getString(104) + "-103/smshopapi/";
    }

    public static String getAdminShopApiUrl() {
        // Uses the -000 suffix instead of -103, unlike the other shop paths.
        return ServerUrls2.getBaseUrl() + "/posapi/shop/" + PreferenceStore.getString(104) + "-000/smshopapi/proxy/adminShop/";
    }

    public static String getCreditOrderApiUrl() {
        return ServerUrls2.getBaseUrl() + "/posapi/shop/" + PreferenceStore.getString(104) + "-103/creditorderapi/";
    }

    public static String getWechatApiUrl() {
        return getShopBaseUrl() + "wechatapi/";
    }

    public static String getOrderApiUrl() {
        // Uses the /posapi/mw/ segment instead of /posapi/shop/.
        return ServerUrls2.getBaseUrl() + "/posapi/mw/" + PreferenceStore.getString(104) + "-103/orderapi/";
    }

}

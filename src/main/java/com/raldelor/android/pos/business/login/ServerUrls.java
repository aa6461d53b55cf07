/*
 * Supplies server base addresses, choosing them by PosMode. In train or normal mode getShopUrl
 * returns a fixed address; otherwise it returns the field that setShopUrl sets and also saves to
 * BackupStore under key 992. getGatewayUrl picks one of two fixed addresses using the same mode
 * check.
 */
package com.raldelor.android.pos.business.login;

import com.raldelor.android.pos.base.PosMode;

import unnamed.BackupStore;

public class ServerUrls {
    private static String shopUrl = "http://st.test-vendor.example/shop/";

    public static void setShopUrl(String shopUrl) {
        ServerUrls.shopUrl = shopUrl;
        BackupStore.save(992, ServerUrls.shopUrl);
    }

    public static String getShopUrl() {
        if (PosMode.isModeTrainOrNormal()) {
            return "http://b.vendor.example/shop/";
        } else {
            return shopUrl;
        }
    }

    public static String getGatewayUrl() {
        if (PosMode.isModeTrainOrNormal()) {
            return "http://mxr.dc.vendor.example/services/mxr/gateway/";
        } else {
            return "http://mxr.dc.uat.test-vendor.example/services/mxr/gateway/";
        }
    }
}

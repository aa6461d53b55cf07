/*
 * Describes a shop edit carrying shop id, services and coordinates, sent to the admin shop API
 * base URL.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

/**
 * The timeout of 5*60 = 300 is five times the 60 used by the delivery requests.
 */
@HttpSetting(serviceId = 153, method = 1, responseType = BasePosResponse.class, contentType = "application/json", path = "shop.editShop", charset = "utf-8",timeout = 5*60)
public class EditShopRequest extends BasePosRequest {
    public String shopId = "";

    public String services = "";

    /**
     * Coordinates default to 0 and 0, so unset fields still send a numeric position and never a
     * null.
     */
    public double longitude = 0;

    public double latitude = 0;

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getAdminShopApiUrl();
    }
}

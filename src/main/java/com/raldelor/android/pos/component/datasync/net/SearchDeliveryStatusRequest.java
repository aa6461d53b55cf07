/*
 * Queries delivery status on path "shop/search" at the express API base URL, sending only the
 * delivery company.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

/**
 * 查询配送单
 */
@HttpSetting(serviceId = 153, method = 1, responseType = SearchDeliveryStatusResponse.class, contentType = "application/json", path = "shop/search", charset = "utf-8", timeout = 60)
public class SearchDeliveryStatusRequest extends BasePosRequest {
    public String expressCompany = "SF";//配送公司

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getExpressApiUrl();
    }
}

/*
 * Requests takeaway orders by shop on a signed path, using the default status values 2 and 20
 * unless they are changed.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1,responseType = RefreshSandableOrderResponse.class,contentType = "application/json",path = "getTakeawayOrderByShopId" ,charset = "utf-8",signed = true)
public class RefreshSandableOrderRequest extends BasePosRequest {
    public int orderStatus = 2;

    public int diningStatus = 20;
}

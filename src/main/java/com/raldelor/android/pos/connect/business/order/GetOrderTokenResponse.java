/*
 * Socket reply carrying the order token string, which is empty rather than null by default.
 */
package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 描述：返回唯一标识订单的orderToken<br>
 */
public class GetOrderTokenResponse extends BaseSocketResponse {
    public String orderToken = "";
}

/*
 * Groups an order's cached data with its payment session; both fields stay null until assigned.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.db.business.pay.PaySession;

/**
 * 订单的数据模型
 *
 */

public class Order extends BaseModel {


    public OrderCache orderCache;

    //订单支付信息
    public PaySession paySession;
}

/*
 * A callback that receives a single order when an order action occurs.
 */
package com.raldelor.android.pos.business.bill.view;

import com.raldelor.android.pos.db.business.order.Order;

/**
 * Description   :订单监控回调
 */

public interface OrderActionCallback {
    void onOrderAction(Order order);
}

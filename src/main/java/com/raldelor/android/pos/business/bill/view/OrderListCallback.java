/*
 * A callback with a single-order action plus a list action that also carries the order list model
 * and a table number.
 */
package com.raldelor.android.pos.business.bill.view;

import com.raldelor.android.pos.connect.business.bean.model.OrderListModel;
import com.raldelor.android.pos.db.business.order.Order;

public interface OrderListCallback {
    void onOrderAction(Order order);

    void onOrderListAction(OrderListModel list, Order order, String tableNo);
}

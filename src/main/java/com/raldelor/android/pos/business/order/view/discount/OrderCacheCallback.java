/*
 * Receives an OrderCache on success; it declares no failure method.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.db.business.order.OrderCache;

public interface OrderCacheCallback {
    void onSuccess(OrderCache orderCache);
}

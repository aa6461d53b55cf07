/*
 * Receives the updated order cache and menu items after a dine-in discount is submitted, with
 * optional error hooks.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

public interface DiscountCallback {
    void onSuccess(OrderCache orderCache, List<MenuItem> menuItems);

    /**
     * Forwards to onFailure, so implementing either method catches errors; by default both do
     * nothing.
     */
    default void onError(int code, String msg) {
        onFailure(code, msg);
    }

    /** The other name callers implement for onError. */
    default void onFailure(int code, String msg) {
    }

}

/*
 * Offers a static handleOrderCache entry point; as written, calling it leaves the order cache
 * untouched.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.db.business.order.OrderCache;

public class TableOrderCacheHelper {

    public static void handleOrderCache(OrderCache orderCache) {
    }
}

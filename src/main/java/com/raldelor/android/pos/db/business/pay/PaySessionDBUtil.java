/*
 * Passes every call to PaySessionCache with the same order id, so storage, the payed flag and
 * loading all live there; queryPaySession returns whatever loadSession gives.
 */
package com.raldelor.android.pos.db.business.pay;

/**
 * Stores each order's PaySession in the order_pay_cache table (through {@link PaySessionCache}).
 */
public class PaySessionDBUtil {

    public static void savePaySession(String orderId, PaySession session) {
        PaySessionCache.saveDefault(orderId, session);
    }

    public static void updatePayed(String orderId, int payed) {
        PaySessionCache.updatePayed(orderId, payed);
    }

    public static PaySession queryPaySession(String orderId) {
        return PaySessionCache.loadSession(orderId);
    }
}

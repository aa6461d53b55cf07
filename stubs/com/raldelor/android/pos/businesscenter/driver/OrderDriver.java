// Stand-in for the business-center server's order driver, which drew bill numbers from the shop's
// numbering flows: the server is not rebuilt, so numbers are counted 1, 2, 3 ... in this process.
package com.raldelor.android.pos.businesscenter.driver;

import java.util.concurrent.atomic.AtomicInteger;

public class OrderDriver {

    private static final AtomicInteger lastBillNo = new AtomicInteger();

    public static int generateBillNo(String shopId, String flowName) {
        return lastBillNo.incrementAndGet();
    }
}

/*
 * Static accessor returning the WaiterPayEntry class object.
 */
package com.raldelor.android.pos.waiter.business.bill;

public class WaiterPayClassProvider {
    public static Class getTargetClass(){
            return WaiterPayEntry.class;
    }
}

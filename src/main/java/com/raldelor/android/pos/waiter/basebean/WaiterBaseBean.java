/*
 * Empty class with no members that does not extend BaseBean.
 */
package com.raldelor.android.pos.waiter.basebean;

public class WaiterBaseBean {
}

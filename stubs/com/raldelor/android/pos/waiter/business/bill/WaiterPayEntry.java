// Stand-in for the business-center server's handlers of the waiter "bill.t" requests: the server is
// not rebuilt, so it holds no @ServiceName method and RequestRouter answers every name "无此接口".
package com.raldelor.android.pos.waiter.business.bill;

public class WaiterPayEntry {
}

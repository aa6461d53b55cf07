/*
 * Socket reply with an integer status, zero by default, and an order id string.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class AddScanPayResponse extends BaseSocketResponse {
    public int status = 0;
    public String thirdOrderID = "";
}

/*
 * A plain data record of an order sequence number with its status, creation time, creating waiter
 * and host, and a printed flag.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.base.net.BaseModel;

public class OrderSeqModel extends BaseModel {
    public int seqNo = 0;
    public int seqStatus = 0;
    public String createTime = "";
    public String createWaiterID = "";
    public String createWaiterName = "";
    public String createHostID = "";
    public boolean isPrinted = false;
}

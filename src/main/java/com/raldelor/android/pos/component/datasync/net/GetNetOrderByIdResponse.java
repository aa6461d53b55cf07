/*
 * Holds the single-order reply, with data starting as an empty TempAppOrder.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;

public class GetNetOrderByIdResponse extends BasePosResponse {
    public String tag = "";//数据包

    public TempAppOrder data = new TempAppOrder();

}

/*
 * Socket reply carrying one TempAppOrder and one UnDealCountMessageModel; neither field has an
 * initializer, so both are null until they are filled in.
 */
package com.raldelor.android.pos.connect.business.netorder;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class OptNetOrderFromBizResponse extends BaseSocketResponse {
    public TempAppOrder tempAppOrder;
    public UnDealCountMessageModel unDealCountMessageModel;
}

/*
 * Wraps the untreated-order reply, with data starting as an empty model instead of null.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.GetAllNetOrderDataModel;

public class GetAllNetOrderResponse extends BasePosResponse {
    public GetAllNetOrderDataModel data = new GetAllNetOrderDataModel();
}

/*
 * Wraps the bill-state reply; data stays null until it is filled.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.GetABBillStateModel;

public class GetABBillStateResponse extends BasePosResponse {
    public GetABBillStateModel data;
}

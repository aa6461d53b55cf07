/*
 * Holds one WechatOrderModel, which is null until it is filled.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;

public class GetWechatOrderByNoResponse extends BasePosResponse {
    public WechatOrderModel data;
}

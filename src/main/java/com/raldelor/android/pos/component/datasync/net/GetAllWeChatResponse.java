/*
 * Holds the order-list reply as an int tag plus a list of WechatOrderModel, starting with 0 and an
 * empty list.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;

import java.util.ArrayList;
import java.util.List;

public class GetAllWeChatResponse extends BasePosResponse {
    public int tag = 0;

    public List<WechatOrderModel> data = new ArrayList<>();
}

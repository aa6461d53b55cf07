package com.raldelor.android.pos.connect.business.netorder;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 用以返回更新的外卖单
 */
public class UpdateNetOrderResponse extends BaseSocketResponse {
    // 外卖单
    public TempAppOrder tempAppOrder;

    // 消息统计数目
    public UnDealCountMessageModel unDealCountMessageModel;
}

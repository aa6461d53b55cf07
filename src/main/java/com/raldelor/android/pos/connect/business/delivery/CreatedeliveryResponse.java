package com.raldelor.android.pos.connect.business.delivery;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 发起/取消配送返回
 */
public class CreatedeliveryResponse extends BaseSocketResponse {
    /**
     * 配送后的网络订单
     */
    public TempAppOrder tempAppOrder;

    //统计消息需要的对象
    public UnDealCountMessageModel unDealCountMessageModel;
}

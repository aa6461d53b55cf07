package com.raldelor.android.pos.connect.business.wechatorder;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 用以返回更新的微信外卖单
 */
public class UpdateWechatOrderResponse extends BaseSocketResponse {
    // 微信外卖单
    public WechatOrderModel wechatOrderModel;
    // 消息统计数目
    public UnDealCountMessageModel unDealCountMessageModel;
}

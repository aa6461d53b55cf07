package com.raldelor.android.pos.connect.business.wechatorder;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回微信外卖单列表及统计数量
 */
public class GetAllWechatOrderResponse extends BaseSocketResponse {
    // 微信外卖单列表
    public List<WechatOrderModel> wechatOrderModelList = new ArrayList<>();
    // 消息统计数目
    public UnDealCountMessageModel unDealCountMessageModel;
}

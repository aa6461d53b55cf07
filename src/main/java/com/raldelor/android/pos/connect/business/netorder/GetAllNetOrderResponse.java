package com.raldelor.android.pos.connect.business.netorder;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：返回普通外卖单列表及统计数量<br>
 */
public class GetAllNetOrderResponse extends BaseSocketResponse {
    // 外卖单列表
    public List<TempAppOrder> tempAppOrderList = new ArrayList<>();
    // 消息统计数目
    public UnDealCountMessageModel unDealCountMessageModel;
    // 配送绑定信息
    public LinkedHashMap<String, List<String>> deliverySettingMap = new LinkedHashMap<>();
    // 未绑定菜品映射对应关系
    public LinkedHashMap<String, String> unMappingOrdersMap = new LinkedHashMap<>();
}

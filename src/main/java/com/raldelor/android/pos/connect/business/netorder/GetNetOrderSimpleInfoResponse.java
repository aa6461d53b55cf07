package com.raldelor.android.pos.connect.business.netorder;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrderSimpleInfo;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：用以返回外卖单据<br/>
 */
public class GetNetOrderSimpleInfoResponse extends BaseSocketResponse {
    // 外卖单列表
    public List<TempAppOrderSimpleInfo> tempAppOrderList = new ArrayList<>();
    // 消息统计数目
    public UnDealCountMessageModel unDealCountMessageModel;
    // 未绑定菜品映射对应关系
    public LinkedHashMap<String, String> unMappingOrdersMap = new LinkedHashMap<>();

}

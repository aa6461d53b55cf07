package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

/**
 * 配送中心配置信息
 * expressTakeawayConfigList
 */
public class DeliveryStatusDataConfigBean extends BaseBean {
    /**
     * One takeaway-platform entry inside a
     * DeliveryStatusDataConfigListBean.expressTakeawayConfigList; id stays 0 when not sent.
     */
    public int id = 0;
    //expressShopConfigId, Integer, 配置id
    public int expressShopConfigId = 0;
    //shopId, String, shopId
    public String shopId = "";
    //takeawaySource, String, 外卖来源平台
    public String takeawaySource = "";
    //expressChannel, String, 配送渠道
    public String expressChannel = "";
    //createTime, String, 配置创建时间
    public String createTime = "";
    //updateTime, String, 配置更新时间
    public String updateTime = "";
}

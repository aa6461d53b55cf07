package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送中心response
 */
public class DeliveryStatusDataConfigListBean extends BaseBean {
    /**
     * One delivery-centre config with its key material; the nested list starts empty, not null, so
     * it can be iterated without a check.
     */
    public int id = 0;
    //shopId, String, 主门店Id
    public String shopId = "";
    //manageShopId, String, 管理门店Id
    public String manageShopId = "";
    //shopName, String, 门店名称
    public String shopName = "";
    //partnerId, String, 配送商ID
    public String partnerId = "";
    //aesKey, String, 加密Key
    public String aesKey = "";
    //sha512Key, String, sha512签名key
    public String sha512Key = "";
    //clientCode, String, 商家编码
    public String clientCode = "";
    //storeCode, String, 门店编码
    public String storeCode = "";
    //channel, String, 配送渠道
    public String channel = "";
    //createTime, String, 配置创建时间
    public String createTime = "";
    //updateTime, String, 配置更新时间
    public String updateTime = "";
    //expressTakeawayConfigList, List, 配送平台配置信息
    public List<DeliveryStatusDataConfigBean> expressTakeawayConfigList = new ArrayList<>();

}

package com.raldelor.android.air.db.business.wechatorder;

import com.raldelor.android.base.net.BaseBean;

/**
 * 微信点餐设置; 保存时按字段名作为 key 上传 (airWechatOrderManager/updateWechatOrderSetting)
 */
@SuppressWarnings("serial")
public class WechatOrderSettingModel extends BaseBean {
    /** 开通微信点餐: "1" 开, "0" 关 */
    public String fsWechatOrderOpen = "0";
    /** 门店定位 */
    public String fsAddress = "";
    public String fsLatitude = "";
    public String fsLongitude = "";
}

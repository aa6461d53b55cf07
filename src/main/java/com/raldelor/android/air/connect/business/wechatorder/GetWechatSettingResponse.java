/*
 * Socket reply that carries the single WeChat ordering settings object.
 */
package com.raldelor.android.air.connect.business.wechatorder;

import com.raldelor.android.air.db.business.wechatorder.WechatOrderSettingModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * airWechatOrderManager/loadWechatOrderSetting 返回: 微信点餐设置
 */
public class GetWechatSettingResponse extends BaseSocketResponse {
    /**
     * Starts as a default model rather than null, so readers get defaults when nothing is set.
     */
    public WechatOrderSettingModel setting = new WechatOrderSettingModel();
}

package com.raldelor.android.air.connect.business.wechatorder;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * airWechatOrderManager/loadWechatOrderSetting 返回; callers read only the socket code and message.
 */
public class GetWechatSettingResponse extends BaseSocketResponse {

}

package com.raldelor.android.pos.connect.business.wechatfastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * message/getUnDealFastFoodMsgCount 返回; callers read only the socket code and message.
 */
public class FastfoodUnDealCountResponse extends BaseSocketResponse {

}

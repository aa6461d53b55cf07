package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 秒付结果存入订单返回; callers read only the socket code and message.
 */
public class SaveRapidPayToOrderResponse extends BaseSocketResponse {

}

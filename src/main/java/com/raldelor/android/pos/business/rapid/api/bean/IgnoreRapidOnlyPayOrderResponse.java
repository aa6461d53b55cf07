package com.raldelor.android.pos.business.rapid.api.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 忽略/确认秒付消息返回; callers read only the socket code and message.
 */
public class IgnoreRapidOnlyPayOrderResponse extends BaseSocketResponse {

}

/*
 * Acknowledges a message by msgId on path "messageResponse".
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseResponse;

import unnamed.HttpSetting;

/**
 * Its declared response type is plain BaseResponse, not BasePosResponse.
 */
@HttpSetting(serviceId = 153, method = 1, path = "messageResponse", responseType = BaseResponse.class, contentType = "application/json", charset = "utf-8")
public class MessageReceivedRequest extends BasePosRequest {
    public String msgId = "";
}

/*
 * Request with no fields of its own; its annotation sets id 153, a JSON utf-8 body, a
 * BasePosResponse reply and timeout 300.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.ApiRequest;

@ApiRequest(id = 153, path = "pingBashUplpad", charset = "utf-8", contentType = "application/json", response = BasePosResponse.class, timeout = 300)
public class UploadPingBashRequest extends BasePosRequest {


}

/*
 * Unbinds a device on path "ubinding", sending its token and random seed as plain JSON strings.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = UnBindResponse.class, contentType = "application/json", path = "ubinding", charset = "utf-8")
public class UnBindRequest extends BasePosRequest {
    public String fstoken = "";//设备token
    public String fsseed = "";//随机因子
}

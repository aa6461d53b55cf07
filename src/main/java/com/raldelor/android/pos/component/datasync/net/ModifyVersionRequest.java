package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

/**
 * 上传版本号
 */
@HttpSetting(serviceId = 153, method = 1, responseType = ModifyVersionResponse.class, contentType = "application/json", path = "modifyVersion", charset = "utf-8")
public class ModifyVersionRequest extends BasePosRequest {
    //设备类型
    public int ficlienttype;

    //软件版本号
    public String fssoftversion;
}

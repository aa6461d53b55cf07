/*
 * Does the same as UploadChangeDataRequest but posts to path "upload": data is serialized with
 * fastjson and encrypted with config values 104, 102 and 101.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.alibaba.fastjson.JSON;

import unnamed.HttpSetting;
import unnamed.PreferenceStore;
import unnamed.SignCodec;

@HttpSetting(serviceId = 153, method = 1, responseType = UploadDataResponse.class, contentType = "application/json", path = "upload", charset = "utf-8", timeout = 60 * 5)
public class UploadDataRequest extends BasePosRequest {

    public Object data = "";//上传服务端的变更数据包

    @Override
    public String encrypt(String jsonstring) {
        try {
            // Only the data field is serialized and encrypted; other request fields are not part
            // of the payload.
            jsonstring = SignCodec.encryptPayload(
                    PreferenceStore.getConfig(104)
                    , PreferenceStore.getConfig(102)
                    , PreferenceStore.getConfig(101)
                    , JSON.toJSONString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonstring;
    }
}

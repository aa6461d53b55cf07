/*
 * Uploads a change package on path "uploadData". encrypt serializes data with fastjson and
 * encrypts it along with stored config values 104, 102 and 101.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.alibaba.fastjson.JSON;

import unnamed.HttpSetting;
import unnamed.PreferenceStore;
import unnamed.SignCodec;

@HttpSetting(serviceId = 153, method = 1, responseType = UploadDataResponse.class, contentType = "application/json", path = "uploadData", charset = "utf-8", timeout = 60 * 5)
public class UploadChangeDataRequest extends BasePosRequest {

    /**
     * Declared as Object, so any value fastjson can serialize may be set.
     */
    public Object data = "";//上传服务端的变更数据包

    @Override
    public String encrypt(String jsonstring) {
        try {
            // The incoming JSON of the whole request is replaced, so only data's serialization is
            // carried in the payload.
            jsonstring = SignCodec.encryptPayload(
                    PreferenceStore.getConfig(104)
                    , PreferenceStore.getConfig(102)
                    , PreferenceStore.getConfig(101)
                    , JSON.toJSONString(data));
        } catch (Exception e) {
            // If encryption fails, the trace is printed and the plain request JSON is returned
            // instead.
            e.printStackTrace();
        }
        return jsonstring;
    }
}

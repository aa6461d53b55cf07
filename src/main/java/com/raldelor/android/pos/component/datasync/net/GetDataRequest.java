/*
 * Requests one numbered data package on path "download", with the body content type
 * "application/txt" and the long timeout 60 * 7 = 420. encrypt replaces the serialized JSON with
 * an encrypted payload built from stored config values 104, 102 and 101 plus the tag.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.PreferenceStore;
import unnamed.SignCodec;

@HttpSetting(serviceId = 153, method = 1, responseType = GetDataResponse.class, path = "download", charset = "utf-8", timeout = 60 * 7, contentType = "application/txt")
public class GetDataRequest extends BasePosRequest {

    /**
     * The package number is sent as text; its "-1" default is passed as-is into the payload.
     */
    public String tag = "-1";//获取的数据包

    @Override
    public String encrypt(String jsonstring) {
        try {
            // The JSON argument is discarded here, so tag is the only field of this request that
            // reaches the payload.
            jsonstring = SignCodec.encryptPayload(
                    PreferenceStore.getConfig(104)
                    , PreferenceStore.getConfig(102)
                    , PreferenceStore.getConfig(101)
                    , tag);
        } catch (Exception e) {
            // If encryption throws, the trace is printed and the original unencrypted JSON string
            // is returned instead.
            e.printStackTrace();
        }
        return jsonstring;
    }
}

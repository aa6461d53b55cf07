/*
 * Defines the "binding" request, whose encrypt step returns the symble string rather than
 * serialized JSON.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;

@HttpSetting(serviceId = 153, method = 1, responseType = BindResponse.class, contentType = "application/json", path = "binding", charset = "utf-8")
public class BindRequest extends BasePosRequest {
    public String symble = "";


    @Override
    public String encrypt(String jsonstring) {
        // The jsonstring argument is ignored, so what encrypt returns depends only on symble; an
        // unset symble yields its empty default.
        return symble;
    }

    /**
     * Passes the reply through unchanged, with no decoding step.
     */
    public String decrypt(String result) {
        return result;
    }

}

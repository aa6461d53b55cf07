/*
 * Asks the business API base URL to shorten a table QR link on the signed path "conventShortUrl".
 * It sends appid and url as plain JSON and returns the reply undecoded.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.HttpSetting;
import unnamed.ServerUrls2;

@HttpSetting(serviceId = 153, method = 1, path = "conventShortUrl", responseType = GetTableQRShortLinkResponse.class, contentType = "application/json", charset = "UTF-8", signed = true)
public class GetTableQRShortLinkRequest extends BasePosRequest {
    public int appid = 1200;
    public String url="";

    @Override
    public String encrypt(String jsonstring) {
        // Returns the serialized JSON unchanged, so the body is not encrypted.
        return jsonstring;
    }

    @Override
    public String decrypt(String result, int fiHttpCode) {
        // Returns the raw reply whatever the HTTP code is.
        return result;
    }

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getBusinessApiUrl();
    }
}

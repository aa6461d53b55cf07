/*
 * The outgoing request JSON is encoded through encrypt and the reply decoded through decrypt, both
 * with the same three stored config values. Both sides fall back instead of throwing. A failed
 * encode sends the plain JSON. A failed decode returns a BaseResponse JSON with an error code and
 * message, so callers parse it like any reply.
 */
package com.raldelor.android.pos.component.datasync.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.base.net.BaseRequest;
import com.raldelor.android.base.net.BaseResponse;

import unnamed.ErrorCodeException;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.ServerUrls2;
import unnamed.SignCodec;

/**
 * 门店云端请求：默认发往门店shopapi，请求体和应答用SignCodec按门店(104)、102和token(101)签名编码
 */
public class BasePosRequest extends BaseRequest {

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getShopApiUrl();
    }

    @Override
    public String encrypt(String jsonstring) {
        try {
            // On any exception the payload is logged and sent as plain JSON instead of failing the
            // request.
            return SignCodec.encryptPayload(PreferenceStore.getConfig(104), PreferenceStore.getConfig(102), PreferenceStore.getConfig(101), jsonstring);
        } catch (Exception e) {
            Logger.logException(e);
            return jsonstring;
        }
    }

    /**
     * 以"{"开头的应答是未编码的JSON(多为错误)，原样返回；解码失败时返回带errno(601/602)的BaseResponse
     */
    @Override
    public String decrypt(String result, int statuscode) {
        // Empty replies also pass through untouched.
        if (TextUtils.isEmpty(result) || result.trim().startsWith("{")) {
            return result;
        }
        BaseResponse error = new BaseResponse();
        try {
            return SignCodec.decryptPayload(PreferenceStore.getConfig(104), PreferenceStore.getConfig(102), PreferenceStore.getConfig(101), result);
        } catch (ErrorCodeException e) {
            // A codec error carries its own code; any other failure becomes 601.
            error.errno = e.errorCode;
        } catch (Exception e) {
            Logger.logException(e);
            error.errno = 601;
        }
        // Only 602 gets the check-failed message; 601 and every other code get the generic service
        // error.
        error.errmsg = error.errno == 602 ? "数据校验失败，请重试" : "服务发生异常，请重试";
        return JSON.toJSONString(error);
    }
}

/*
 * Gives cloud requests their cipher handling: encrypt turns the outgoing body into ciphertext
 * using CloudCryptoKeys, and decrypt reverses it for replies. A reply starting with "{" is read as
 * plain JSON instead of ciphertext. If decryption fails, a BaseResponse is built from the
 * exception or from the reparsed body. Both paths pass through failBackDecrypt, which rewrites
 * known error codes into fixed messages before the response is turned back into JSON.
 */
package com.raldelor.android.print.printer.cloud.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.base.net.BaseRequest;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.tools.encrypt.ExcryptException;
import com.raldelor.android.tools.encrypt.MydEncryptUtil;

public class BaseCloudRequest extends BaseRequest {
    public String sn = "";
    public String seq = "";

    @Override
    public String optBaseUrl() {
        return null;
    }


    @Override
    public String encrypt(String originData) {
        String encyptData = originData;
        try {
            // If this call throws, the stack trace is printed and the plain text is returned
            // unchanged.
            encyptData = MydEncryptUtil.MwEncryptaut(CloudCryptoKeys.cipherSalt, CloudCryptoKeys.cipherKey, CloudCryptoKeys.cipherIv, originData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encyptData;
    }

    @Override
    public String decrypt(String encryptData, int statuscode) {
        String decryptString = encryptData;
        if (!TextUtils.isEmpty(encryptData)) {
            try {
                if (encryptData.startsWith("{")) {
                    // plain JSON from the server is an unencrypted error response
                    BaseResponse emptyRespose = JSON.parseObject(encryptData, BaseResponse.class);
                    failBackDecrypt(emptyRespose);
                    // With errno 0 the raw input is returned as is. A non-zero errno returns the
                    // response as JSON again, with its message possibly rewritten.
                    if (emptyRespose.errno != 0) {
                        decryptString = JSON.toJSONString(emptyRespose);
                    }
                } else {
                    decryptString = MydEncryptUtil.MwDecryptaut(CloudCryptoKeys.cipherSalt, CloudCryptoKeys.cipherKey, CloudCryptoKeys.cipherIv, encryptData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    BaseResponse response;
                    // An ExcryptException has only an error number, so it fills both fields; for
                    // example, errorNo 603 gives errmsg "603", which then maps to the system-time
                    // message.
                    if (e instanceof ExcryptException) {
                        response = new BaseResponse();
                        response.errno = ((ExcryptException) e).errorNo;
                        response.errmsg = ((ExcryptException) e).errorNo + "";
                    } else {
                        // If this parse also fails, the inner catch leaves the raw input as the
                        // result.
                        response = JSON.parseObject(encryptData, BaseResponse.class);
                    }
                    failBackDecrypt(response);
                    decryptString = JSON.toJSONString(response);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return decryptString;
    }


    /**
     * Changes the response in place, and the first matching branch wins. A null response or an
     * empty errmsg skips all mapping, even when errno is known. 70103 matches by containment, so
     * "code 70103" still hits; 601 to 603 need an exact string or errno.
     */
    private void failBackDecrypt(BaseResponse response) {
        if (response != null && !TextUtils.isEmpty(response.errmsg)) {
            //门店已被别的设备绑定
            if (TextUtils.equals("602", response.errmsg) || response.errno == 602) {
                response.errno = 602;
                response.errmsg = "门店已被别的设备绑定，请联系客服";

                //server error
            } else if (TextUtils.equals("601", response.errmsg) || response.errno == 601) {
                response.errno = 601;
                response.errmsg = "服务发生异常，请重试";

                //门店已被解绑,请重新绑定
            } else if (response.errmsg.contains("70103") || response.errno == 70103) {
                response.errno = 70103;
                response.errmsg = "门店已被解绑，请重新绑定";

            } else if (TextUtils.equals("603", response.errmsg) || response.errno == 603) {
                response.errno = 603;
                response.errmsg = "系统时间不正确，请修改";

            }

        }
    }
}

/*
 * Default hooks that a cloud request subclass can override.
 */
package com.raldelor.android.base.net;

/**
 * 云端请求基类。子类的公有字段即请求体(fastjson)，类上的注解(HttpSetting/HttpParam/ApiRequest/ApiMeta)
 * 给出路径、方法和应答类；optBaseUrl给出基地址，encrypt/decrypt处理请求体和应答的编码。
 */
public class BaseRequest extends BaseBean {

    /**
     * 基地址，空则用ServerUrls2.getBaseUrl()
     */
    public String optBaseUrl() {
        // null means no override of the base address.
        return null;
    }

    /**
     * Identity by default: the body is sent as it is.
     */
    public String encrypt(String originData) {
        return originData;
    }

    /**
     * Identity by default. The status code is ignored here, but overrides receive it.
     */
    public String decrypt(String encryptData, int statuscode) {
        return encryptData;
    }
}

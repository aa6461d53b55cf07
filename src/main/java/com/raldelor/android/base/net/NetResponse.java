/*
 * Holds the outcome of one cloud call, with duplicated fields kept in step by the two setters.
 */
package com.raldelor.android.base.net;

/**
 * 一次云端请求的结果。code(=errorCode)为0表示成功，否则是errno/status，
 * 9999网络异常，9998超时未返回；解析出的应答同时放在data、result、responseBody、responseBean。
 */
public class NetResponse {
    /**
     * Kept equal to errorCode by setError.
     */
    public int code;
    public int errorCode;
    public String message = "";
    public String errorMsg = "";
    /**
     * Request id, starting empty.
     */
    public String requestId = "";
    /**
     * Typed view of the parsed reply. It stays null when the reply is not a BaseResponse.
     */
    public BaseResponse data;
    public Object result;
    public Object responseBody;
    public Object responseBean;
    /**
     * 解密后的应答原文
     */
    public String rawResult;

    /**
     * Sets all four reply aliases to the same object, so any alias can be read. For example, a
     * String reply sets result, responseBody and responseBean to the String and leaves data null.
     */
    public void setResult(Object parsed) {
        result = parsed;
        responseBody = parsed;
        responseBean = parsed;
        data = parsed instanceof BaseResponse ? (BaseResponse) parsed : null;
    }

    /**
     * Writes the code and message into both naming pairs, so code == errorCode and message equals
     * errorMsg afterwards.
     */
    public void setError(int code, String message) {
        this.code = code;
        this.errorCode = code;
        this.message = message;
        this.errorMsg = message;
    }
}

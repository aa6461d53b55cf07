/*
 * Collects the settings for one cloud request from annotations on the request's own class, then
 * carries the delivery target and cancel flag while the request runs. The constructor uses exactly
 * one annotation set, checked in the order HttpSetting, HttpParam, ApiRequest, ApiMeta, and copies
 * it through set. With none present, the field defaults stay: POST, JSON, utf-8, timeout 0 and
 * unsigned. requestId is a random UUID fixed at construction, and tag always equals it.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.raldelor.android.base.net.BaseRequest;
import com.raldelor.android.base.net.NetResponse;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;

/**
 * 一次云端请求的设置，取自请求类上的 HttpSetting / HttpParam / ApiRequest / ApiMeta；
 * handler或responseQueue由ResultDelivery在提交后挂上，RequestManager把结果交给其中之一。
 */
public class RequestOptions {
    public final BaseRequest request;
    public final String requestId = UUID.randomUUID().toString();
    /**
     * 取消用的标记(即requestId)，见RequestManager.cancel
     */
    public final String tag = requestId;
    /**
     * 接在基地址后的路径或接口名
     */
    public String path = "";
    public boolean post = true;
    public Class responseType = com.raldelor.android.base.net.BaseResponse.class;
    public String contentType = "application/json";
    public String charset = "utf-8";
    /**
     * 秒，0为默认
     */
    public int timeout;
    public boolean signed;
    public boolean needResult = true;
    /**
     * These three are volatile because they are written after the request has been handed off, and
     * volatile lets the thread that reads them see the latest value.
     */
    public volatile boolean cancelled;
    public volatile Handler handler;
    public volatile BlockingQueue<NetResponse> responseQueue;

    public RequestOptions(BaseRequest request) {
        this.request = request;
        Class<?> cls = request.getClass();
        // getAnnotation reads only annotations present on the class; for HttpSetting a nonzero
        // method means POST, and 0 gives post = false.
        HttpSetting setting = cls.getAnnotation(HttpSetting.class);
        HttpParam param = cls.getAnnotation(HttpParam.class);
        ApiRequest api = cls.getAnnotation(ApiRequest.class);
        ApiMeta meta = cls.getAnnotation(ApiMeta.class);
        // Only the first annotation found counts, so a class carrying both HttpSetting and ApiMeta
        // takes every value from HttpSetting.
        if (setting != null) {
            set(setting.path(), setting.method() != 0, setting.responseType(), setting.contentType(), setting.charset(), setting.timeout());
            signed = setting.signed();
        } else if (param != null) {
            set(param.method(), param.requestMode() != 0, param.response(), param.contentType(), param.encodeType(), 0);
        } else if (api != null) {
            set(TextUtils.isEmpty(api.path()) ? api.method() : api.path(), true, api.response(), api.contentType(), api.charset(), api.timeout());
            // Any nonzero signType counts as signed. The HttpParam branch leaves signed false, and
            // the ApiRequest and ApiMeta branches always use POST; ApiRequest falls back to method
            // as the path when path is empty.
            signed = api.signType() != 0;
        } else if (meta != null) {
            set(meta.path(), true, meta.responseClass(), meta.contentType(), meta.charset(), meta.timeout());
            signed = meta.sign();
        }
    }

    /**
     * Overwrites all six request fields together, so every branch must supply each value, which is
     * why HttpParam passes timeout 0.
     */
    private void set(String path, boolean post, Class responseType, String contentType, String charset, int timeout) {
        this.path = path;
        this.post = post;
        this.responseType = responseType;
        this.contentType = contentType;
        this.charset = charset;
        this.timeout = timeout;
    }

    /**
     * 等不到结果时交给回调的应答
     */
    public static NetResponse defaultResponse() {
        // Builds a new object on each call, so a caller may change it without affecting other
        // callers.
        NetResponse response = new NetResponse();
        response.setError(9998, "网络请求超时，请稍后重试");
        return response;
    }
}

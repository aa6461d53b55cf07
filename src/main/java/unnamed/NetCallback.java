/*
 * Callback for cloud requests whose failure methods chain by default: onFailure calls onFail,
 * which calls onError, which returns false, so an implementer overrides whichever one is most
 * convenient.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;

/**
 * 云端请求回调(主线程)。失败回调可写作 onFailure / onFail / onError 之一，返回值表示已自行处理。
 */
public interface NetCallback {
    void onSuccess(NetResponse response);

    default boolean onFailure(NetResponse response) {
        return onFail(response);
    }

    default boolean onFail(NetResponse response) {
        return onError(response);
    }

    default boolean onError(NetResponse response) {
        return false;
    }

    /**
     * 失败后是否重发
     */
    default boolean shouldRetry(NetResponse response) {
        return false;
    }
}

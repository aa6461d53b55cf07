/*
 * Each default method hands the response to the next in the order onResponse, callback, onResult,
 * handleResponse, retryOnFailure, onPayResponse. Overriding one method therefore catches every
 * call that enters at or before it. preProcess stands apart from this chain.
 */
package unnamed;

import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 业务中心请求回调，在主线程收到应答。实现其中一个方法即可：
 * 普通回调由Dispatcher调onResponse；SocketResponseListener的onResponse已在发送线程调过，
 * Dispatcher改调callback。未实现的方法依次转给下一个，最后一个为空。
 */
public interface SocketCallback<T> {
    default void onResponse(SocketResponse<T> response) {
        callback(response);
    }

    default void callback(SocketResponse<T> response) {
        onResult(response);
    }

    default void onResult(SocketResponse<T> response) {
        handleResponse(response);
    }

    default void handleResponse(SocketResponse<T> response) {
        retryOnFailure(response);
    }

    default void retryOnFailure(SocketResponse<T> response) {
        onPayResponse(response);
    }

    /**
     * The end of the chain: a response that reaches here without an override is dropped.
     */
    default void onPayResponse(SocketResponse<T> response) {
    }

    /**
     * 分发前对应答数据的预处理
     */
    default void preProcess(SocketResponse<T> response) {
    }
}

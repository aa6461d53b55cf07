/*
 * Each default forwards to the next, from onResult to onResponse to callback to onFailure, which
 * does nothing; an implementation overrides one link and the chain stops there.
 */
package unnamed;

import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 业务中心请求的响应监听。请求方调用 onResult；实现可写 onResponse、callback 或 onFailure 之一，
 * 未覆盖的方法依次转给下一个。
 */
public interface FailureCallback<T> {

    default void onResult(SocketResponse<T> response) {
        onResponse(response);
    }

    default void onResponse(SocketResponse<T> response) {
        callback(response);
    }

    default void callback(SocketResponse<T> response) {
        onFailure(response);
    }

    default void onFailure(SocketResponse<T> response) {
    }
}

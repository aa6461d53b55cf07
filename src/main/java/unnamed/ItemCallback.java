/*
 * Adds a four-argument onResult to QrCallback: success flag, status, message and item.
 */
package unnamed;

/**
 * 带状态码、提示与数据的结果回调；即 QrCallback（同一形状），可传给要 QrCallback 的地方
 */
public interface ItemCallback<T> extends QrCallback<T> {
    void onResult(boolean success, int status, String message, T item);
}

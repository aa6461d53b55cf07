/*
 * Reports an asynchronous QR result as a success flag, error code, message and payload.
 */
package unnamed;

public interface QrCallback<T> {
    void onResult(boolean success, int errCode, String errMsg, T data);
}

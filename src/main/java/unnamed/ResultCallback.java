/*
 * Callback whose defaults chain onResult(T) to onData and then onSuccess, and onMessage to
 * onFailure. An implementer overrides only the end it needs; every other default does nothing.
 */
package unnamed;

/**
 * 结果回调。实现只写所需的方法：onData/onMessage（即 onSuccess/onFailure，数据或错误信息）、onResult(T)（转给 onData）
 * 或 onResult(boolean, String)（成功与否及信息），或无参的 onResult()（完成通知）。
 */
public interface ResultCallback<T> extends ResultCallback6 {

    default void onData(T data) {
        onSuccess(data);
    }

    default void onMessage(String error) {
        onFailure(error);
    }

    /** onData / onMessage under the names the upgrade check uses */
    default void onSuccess(T data) {
    }

    default void onFailure(String error) {
    }

    default void onResult(T result) {
        onData(result);
    }

    @Override
    default void onResult(boolean success, String shortLink) {
    }

    /**
     * 无结果的完成通知（如 PrinterManager 刷新完成）
     */
    default void onResult() {
    }
}

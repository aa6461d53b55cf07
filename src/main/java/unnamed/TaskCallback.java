/*
 * Overriding onComplete bypasses the whole chain. A callback that overrides none of the methods
 * reaches the empty onSuccess and ignores the result.
 */
package unnamed;

/**
 * 后台任务的结果，在主线程回调。实现可写 onComplete、onResult、callback、onFinish 或 onSuccess 之一；
 * TaskRunner 调用 onComplete，未覆盖的方法依次转给下一个。
 */
public interface TaskCallback<T> {

    default void onComplete(T result) {
        onResult(result);
    }

    default void onResult(T result) {
        callback(result);
    }

    default void callback(T result) {
        onFinish(result);
    }

    default void onFinish(T result) {
        onSuccess(result);
    }

    default void onSuccess(T result) {
    }
}

/*
 * Single-method callback that receives a background task's typed result.
 */
package unnamed;

/**
 * 后台任务完成后在主线程收到结果
 */
public interface AsyncCallback<T> {
    void onResult(T result);
}

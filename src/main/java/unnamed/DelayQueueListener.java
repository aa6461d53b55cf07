/*
 * Generic callback that receives one item of type T per call.
 */
package unnamed;

/**
 * DelayQueue 到期执行任务时的回调
 */
public interface DelayQueueListener<T> {
    void onExecute(T item);
}

/*
 * The default onExecute passes each item on to onTask, so implementers only write onTask.
 */
package unnamed;

/**
 * DelayQueue<Object> 的任务回调，写 onTask
 */
public interface QueueListener extends DelayQueueListener<Object> {

    void onTask(Object bean);

    @Override
    default void onExecute(Object item) {
        onTask(item);
    }
}

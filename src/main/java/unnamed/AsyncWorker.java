/*
 * Narrows BackgroundTask so the default chain ends at doJob instead of throwing from work.
 */
package unnamed;

/**
 * 后台任务（BackgroundTask 的另一名称），实现可写 doWork、doJob 或 run
 */
public interface AsyncWorker<T> extends BackgroundTask<T> {

    @Override
    default T work() {
        return doJob();
    }

    /**
     * Reached only when no earlier link in the chain is overridden, and then it fails with the
     * class name.
     */
    default T doJob() {
        throw new UnsupportedOperationException(getClass().getName() + " has no task body");
    }
}

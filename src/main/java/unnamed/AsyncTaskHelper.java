/*
 * Hands AsyncWorker instances to TaskRunner, and can adapt an AsyncCallback into the TaskCallback
 * that TaskRunner reports through.
 */
package unnamed;

/**
 * 执行 AsyncWorker，结果在主线程交给 AsyncCallback
 */
public class AsyncTaskHelper {

    public static void execute(AsyncWorker worker) {
        TaskRunner.run(worker);
    }

    public static <T> void execute(AsyncWorker<T> worker, final AsyncCallback<T> callback) {
        // Adapter: TaskRunner's onComplete result is passed on unchanged to callback.onResult.
        TaskRunner.run(worker, new TaskCallback<T>() {
            @Override
            public void onComplete(T result) {
                callback.onResult(result);
            }
        });
    }
}

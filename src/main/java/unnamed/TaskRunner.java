/*
 * Runs BackgroundTask work on a shared cached thread pool and posts each result to the main thread
 * through one Handler. All the run, execute and submit variants funnel into run(task, callback).
 * executeRequest builds RequestOptions from the request's annotations and hands them to
 * ResultDelivery.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.raldelor.android.base.net.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在线程池中执行 BackgroundTask，结果在主线程交给 TaskCallback；也负责发出云端 HTTP 请求
 */
public class TaskRunner {

    /**
     * Numbers the pool's threads, giving names TaskRunner-1, TaskRunner-2 and so on.
     */
    private static final AtomicInteger count = new AtomicInteger();
    private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskRunner-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive when other threads end.
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A task that throws is logged and its callback is never called, so a callback only sees
     * results of tasks that returned. A null result is still delivered.
     */
    public static <T> void run(final BackgroundTask<T> task, final TaskCallback<T> callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = task.execute();
                } catch (Throwable e) {
                    Logger.logException("TaskRunner task failed", e);
                    return;
                }
                // A null callback skips the post; the task still runs.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(result);
                        }
                    });
                }
            }
        });
    }

    public static void run(BackgroundTask task) {
        run(task, null);
    }

    public static void execute(BackgroundTask task) {
        run(task, null);
    }

    public static <T> void execute(BackgroundTask<T> task, TaskCallback<T> callback) {
        run(task, callback);
    }

    public static void submit(BackgroundTask task) {
        run(task, null);
    }

    public static <T> void runAsync(BackgroundTask<T> task, TaskCallback<T> callback) {
        run(task, callback);
    }

    public static <T> void executeWithCallback(BackgroundTask<T> task, TaskCallback<T> callback) {
        run(task, callback);
    }

    /**
     * 发出云端请求，结果交给 callback；返回请求的标记，可用于 RequestManager.cancel
     */
    public static String executeRequest(BaseRequest request, NetCallback callback) {
        // The options are built first, so the tag that RequestManager.cancel expects can be
        // returned after the request has been handed off.
        RequestOptions options = new RequestOptions(request);
        new ResultDelivery(options).request(callback);
        return options.tag;
    }

    public static void execute(BaseRequest request, NetCallback callback) {
        executeRequest(request, callback);
    }
}

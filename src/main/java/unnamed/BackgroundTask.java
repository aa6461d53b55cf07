/*
 * Default methods form one chain: execute, doInBackground, call, compute, run, doWork,
 * runInBackground, work. Overriding any single link makes every earlier entry point reach it, and
 * the links after it are never called. A task that overrides none fails from work with
 * UnsupportedOperationException.
 */
package unnamed;

/**
 * 在后台线程执行的任务。实现给出下列任一方法：execute、doInBackground、call、compute、run、doWork、
 * runInBackground、work；执行方调用 execute（业务中心任务调用 call），未覆盖的方法依次转给下一个。
 */
public interface BackgroundTask<T> {

    /**
     * 后台执行 worker，不回调
     */
    static void execute(AsyncWorker worker) {
        // Static helper that discards any result and passes the raw AsyncWorker straight to
        // TaskRunner.
        TaskRunner.run(worker);
    }

    default T execute() {
        return doInBackground();
    }

    default T doInBackground() {
        return call();
    }

    default T call() {
        return compute();
    }

    default T compute() {
        return run();
    }

    default T run() {
        return doWork();
    }

    default T doWork() {
        return runInBackground();
    }

    default T runInBackground() {
        return work();
    }

    /**
     * End of the chain; the message names the implementing class so a task with no body can be
     * identified.
     */
    default T work() {
        throw new UnsupportedOperationException(getClass().getName() + " has no task body");
    }
}

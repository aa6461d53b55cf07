/*
 * Runs inspection tasks one at a time on a five-thread pool and queues the rest in arrival order.
 * A task whose priority matches the running one is logged and dropped. When a FetchTask reports
 * completion, its key is freed and the oldest queued task is enqueued again.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler2 {
    private static TaskScheduler2 instance;

    public static TaskScheduler2 getInstance() {
        if (instance == null) {
            instance = new TaskScheduler2();
        }
        return instance;
    }


    // 正在执行的任务
    private HashMap<String, FetchTask> runningTasks = new HashMap();
    // 执行任务的线程池
    private final ExecutorService pool = Executors.newFixedThreadPool(5);
    // 待执行的任务
    private LinkedList<InspectTask> pendingTasks = new LinkedList();

    private TaskScheduler2() {

    }

    public void enqueue(final InspectTask task) {
        task.key = task.priority + "";
        // Example: enqueuing priorities 2, 0, 2 runs "2", queues "0", and logs and drops the
        // second "2". A task matching one that is only queued is queued again.
        if (!runningTasks.containsKey(task.key)) {
            // 同一时间只执行一个任务，其余排队
            if (runningTasks.size() >= 1) {
                pendingTasks.addLast(task);
            } else {
                FetchTask creator = new FetchTask(task);
                // The completion callback frees the slot before dequeuing, so the re-enqueued task
                // finds nothing running and starts immediately.
                creator.setCallback(new FetchTask.ResultCallback() {
                    @Override
                    public void onResult(String key) {
                        runningTasks.remove(key);
                        if (pendingTasks.size() > 0) {
                            InspectTask diff = pendingTasks.removeFirst();
                            TaskScheduler2.this.enqueue(diff);
                        }

                    }
                });
                runningTasks.put(task.key, creator);
                pool.execute(creator);
            }
        } else {
            Logger.log("the " + task.key + " already execute");
        }
    }
}

/*
 * Runs registered periodic tasks on a dedicated background looper thread that ticks every two
 * minutes. The static entry points forward scheduling, unscheduling and delayed posts to
 * AppStateManager's cacheManager and do nothing while it is null. Each tick copies the task map,
 * calls onTick on tasks whose interval divides the tick count, then queues the next tick.
 * startLooper must run before delayed posts have a handler, and stopLooper ends the thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.Iterator;
import java.util.Map;

public class TaskScheduler {

    /**
     * Message codes the handler switches on; quit and stop both end the current looper.
     */
    private final int tickMessage = 622883;
    private final int quitMessage = 622884;
    private final int stopMessage = 622885;
    private Handler handler;
    /**
     * Starts at 0, so every task runs on the first tick because 0 % n is 0.
     */
    private int tickCount = 0;
    /**
     * Values are intervals counted in ticks, not milliseconds; a value of 3 with the two-minute
     * tick runs a task every six minutes.
     */
    private ArrayMap<PeriodicTask, Integer> tasks = new ArrayMap<>();
    /**
     * Tick period of 120000 ms.
     */
    private int intervalMillis = 1000 * 60 * 2;

    public TaskScheduler() {
        handler = null;
    }

    /**
     * Putting the same task again replaces its interval, since the map holds one entry per task.
     */
    public static void scheduleTask(PeriodicTask task, int interval) {
        if (AppStateManager.getInstance().cacheManager != null) {
            AppStateManager.getInstance().cacheManager.putTask(task, interval);
        }
    }

    public static void unscheduleTask(PeriodicTask task) {
        if (AppStateManager.getInstance().cacheManager != null) {
            AppStateManager.getInstance().cacheManager.removeTask(task);
        }
    }

    /**
     * Delay is in milliseconds, and the runnable is dropped if the looper thread has not prepared
     * its handler yet.
     */
    public static void postTask(Runnable runnable, long delay) {
        if (AppStateManager.getInstance().cacheManager != null) {
            AppStateManager.getInstance().cacheManager.postDelayedTask(runnable, delay);
        }
    }

    public synchronized void startLooper() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("MYD_SLooper_" + SystemClock.elapsedRealtime()) {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    // A handler left from an earlier thread gets a quit message, so that looper
                    // ends before the field is replaced.
                    if (handler != null) {
                        handler.sendEmptyMessage(quitMessage);
                    }
                    handler = new Handler(Looper.myLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case tickMessage:
                                    // Each task runs on every tick whose count is a multiple of its interval
                                    try {
                                        if (!tasks.isEmpty()) {
                                            // Iterating a copy keeps the loop stable if tasks are
                                            // added or removed while a tick runs.
                                            ArrayMap<PeriodicTask, Integer> _tasks = new ArrayMap<>();
                                            _tasks.putAll((SimpleArrayMap<PeriodicTask, Integer>) tasks);
                                            Iterator<Map.Entry<PeriodicTask, Integer>> iterator = _tasks.entrySet().iterator();
                                            while (iterator.hasNext()) {
                                                Map.Entry<PeriodicTask, Integer> entry = iterator.next();
                                                // An interval of 0 throws ArithmeticException here,
                                                // which the catch below swallows for that task alone.
                                                try {
                                                    if (tickCount % entry.getValue() == 0) {
                                                        entry.getKey().onTick();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The count advances and the next tick is queued even when a
                                    // task threw, so one failure does not stop the schedule.
                                    tickCount++;
                                    this.sendEmptyMessageDelayed(tickMessage, intervalMillis);
                                    break;
                                case quitMessage:
                                    try {
                                        // quitSafely, available from API 18, lets already-due
                                        // messages run before exiting, whereas quit discards
                                        // pending ones.
                                        if (Build.VERSION.SDK_INT >= 18) {
                                            this.getLooper().quitSafely();
                                        } else {
                                            this.getLooper().quit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case stopMessage:
                                    try {
                                        if (Build.VERSION.SDK_INT >= 18) {
                                            this.getLooper().quitSafely();
                                        } else {
                                            this.getLooper().quit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    };
                    // The first tick runs one full interval after the thread starts.
                    handler.sendEmptyMessageDelayed(tickMessage, intervalMillis);
                }
            };
            thread.start();
        }
    }

    private synchronized void putTask(PeriodicTask task, int interval) {
        // Rebuilds the map only if the field was set to null.
        if (tasks == null) {
            tasks = new ArrayMap<>();
        }
        tasks.put(task, interval);
    }

    private synchronized void removeTask(PeriodicTask task) {
        if (tasks == null) {
            tasks = new ArrayMap<>();
        }
        tasks.remove(task);
    }

    private void postDelayedTask(Runnable runnable, long delay) {
        // handler is null until onLooperPrepared runs and again after stopLooper.
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }


    /**
     * Requires a started looper, since handler is used without a null check. A later startLooper
     * creates a new thread that keeps the same tasks and tickCount.
     */
    public synchronized void stopLooper() {
        handler.sendEmptyMessage(stopMessage);
        handler = null;
    }
}

/*
 * Runs items one at a time through a listener and spaces their starts at least delayMillis apart.
 * Only the latest item that arrives while busy or too early is kept. dispatch starts an item at
 * once when allowed; otherwise it stores the item, and a message on a private HandlerThread
 * retries it after the delay. The caller must call submit when an item finishes: submit records
 * the finish time, clears busy, and then starts the stored item or schedules a check that may quit
 * the thread. State changes go through synchronized methods.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 延迟任务单一线程执行
 *
 */

public class DelayQueue<T> {
    private String tag = "";
    /**
     * True from a successful tryStart until submit; while true, new items only replace
     * pendingItem.
     */
    private boolean busy = false;
    private boolean pending = false;
    /**
     * Holds one item only; a newer item overwrites an older one that has not started.
     */
    private T pendingItem = null;
    /**
     * Default 10 * 1000 = 10000 ms (10 s).
     */
    private int delayMillis = 10 * 1000;
    /**
     * elapsedRealtime of the last finish; 0 means none yet, so the first item starts at once.
     * volatile because the 8888 check reads it without the lock.
     */
    private volatile long lastRunTime = 0;

    /**
     * Assigned on the HandlerThread once its looper is ready, so it can still be null right after
     * ensureHandler returns; every use checks for null.
     */
    private Handler handler;

    private DelayQueueListener<T> listener;

    public DelayQueue(String tag) {
        this.tag = tag;
    }

    /**
     * Example with delayMillis 10000: the last finish is at 5000 ms and an item arrives at 12000
     * ms, so 7000 < 10000; the item is stored and message 7777 retries it a full 10000 ms later.
     */
    private synchronized boolean tryStart(T i) {
        //如果忙，则记录待执行任务
        if (busy) {
            pending = true;
            pendingItem = i;
            Logger.logWithTag(tag, "有任务正在执行");
            return false;
        }

        //繁忙解除，已结束至少delayMillis毫秒
        if (lastRunTime == 0 || SystemClock.elapsedRealtime() - lastRunTime >= delayMillis) {
            busy = true;
            pending = false;
            pendingItem = null;
            return true;
        }

        //已结束不足delayMillis毫秒，记录待执行任务，计算倒计时
        busy = false;
        pending = true;
        pendingItem = i;
        // If the thread is not ready yet, no retry is scheduled; the stored item waits for the
        // next dispatch or submit.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(7777, delayMillis);
        }
        return false;
    }

    /**
     * 结束当前任务，如果有待执行任务，即执行之；否则10分钟后检测是否释放内部线程
     */
    public void submit(T i) {
        // Finishing and taking happen under one lock, so an item stored in between is picked up
        // here.
        T item = markDoneAndTake();
        if (item != null) {
            dispatch(item);
        } else {
            synchronized (this) {
                if (handler != null) {
                    // 10 * 60 * 1000 = 600000 ms, which is 10 minutes.
                    handler.sendEmptyMessageDelayed(8888, 10 * 60 * 1000);
                }
            }
        }
    }

    /**
     * 结束当前任务并取出待执行任务
     *
     * @return 待执行任务
     */
    private synchronized T markDoneAndTake() {
        lastRunTime = SystemClock.elapsedRealtime();
        busy = false;
        return takePending();
    }

    /**
     * 获取当前待执行任务
     *
     * @return 待执行任务
     */
    private synchronized T takePending() {
        T pending = null;
        // An item is returned only when both the flag is set and the item is non-null; taking it
        // clears both.
        if (this.pending && pendingItem != null) {
            this.pending = false;
            pending = pendingItem;
            pendingItem = null;
        }
        return pending;
    }

    /**
     * 确保内部线程已启动
     */
    private synchronized void ensureHandler() {
        //如果内部线程不存在，则启动之，并处理分发任务消息（7777）与释放检测消息（8888）
        if (handler == null) {
            HandlerThread thread = new HandlerThread("DelayQueueThread") {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    handler = new Handler(Looper.myLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 7777:
                                    // Dispatches again; tryStart checks busy and the interval once
                                    // more, so the item may be stored again.
                                    T item = takePending();
                                    if (item != null) {
                                        dispatch(item);
                                    }
                                    break;
                                case 8888:
                                    if (SystemClock.elapsedRealtime() - lastRunTime < 10 * 60 * 1000) {
                                        releaseHandler();
                                    }
                                    break;
                            }
                        }
                    };
                }
            };
            thread.start();
        }
    }


    /**
     * 尝试释放内部线程
     */
    private synchronized void releaseHandler() {
        //繁忙中或存在待执行任务，则不尝试释放
        if (busy || pending) {
            return;
        }
        //不繁忙也不存在待执行任务，则释放内部线程
        if (handler != null) {
            // quitSafely (API 18+) lets messages that are already due run before the looper stops;
            // quit drops them.
            if (Build.VERSION.SDK_INT >= 18) {
                handler.getLooper().quitSafely();
            } else {
                handler.getLooper().quit();
            }
        }
        // Cleared so that the next dispatch starts a new thread.
        handler = null;
    }

    public void dispatch(T i) {
        // Null items are ignored and never stored.
        if (i == null) {
            return;
        }

        ensureHandler();

        // The listener runs on the caller's thread when the item starts at once, or on the queue
        // thread when it is retried through 7777.
        if (tryStart(i)) {
            if (listener != null) {
                listener.onExecute(i);
            }
        }
    }

    public void setListener(DelayQueueListener<T> callback) {
        listener = callback;
    }

    /**
     * 设置任务间隔时间
     *
     * @param millis 间隔，默认10秒
     */
    public void setDelay(int millis) {
        // Values at or below 10 become 50; e.g. setDelay(5) gives 50 ms and setDelay(11) keeps 11
        // ms.
        if (millis <= 10) {
            millis = 50;
        }
        delayMillis = millis;
    }


}

/*
 * Runs image tasks on one shared pool that never buffers. A task goes straight to a thread, and
 * when every thread is busy the rejection handler parks it in an unbounded pending queue. Each
 * finished task then pulls one parked task and resubmits it, so overflow drains one at a time as
 * threads free up.
 */
package com.raldelor.android.base.image;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import unnamed.NamedRunnable;

@SuppressLint("NewApi")
public class ImageTaskExecutor extends ThreadPoolExecutor {
    private static final ImageTaskExecutor instance = createInstance();

    /**
     * Holds tasks rejected by the pool. It is unbounded, so offering never fails.
     */
    private final BlockingQueue<Runnable> pendingQueue = new LinkedBlockingQueue<Runnable>();

    private ImageTaskExecutor(final int corePoolSize, final int maximumPoolSize,
                              final long keepAliveTime, final TimeUnit unit,
                              final BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setPriority(Thread.MAX_PRIORITY);
                        return thread;
                    }
                });

        super.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r,
                                          ThreadPoolExecutor executor) {
                Logger.error("ThreadPool_RefusedTask_+Insert_"
                        + (r instanceof NamedRunnable ? ((NamedRunnable) r).taskName : r
                        .toString()));
                pendingQueue.offer(r);
            }
        });
    }

    public static ImageTaskExecutor getInstance() {
        return instance;
    }

    private static ImageTaskExecutor createInstance() {
        final int maxThreadCap = 4;

        // The instance field is still null while its own static initializer runs, so a new pool is
        // always built here.
        ImageTaskExecutor executor = instance;
        if (executor == null) {
            // Pool size is twice the processor count, capped at four: 1 core gives 2 threads, and
            // 8 cores give 16, cut to 4.
            int maxThreads = Runtime.getRuntime().availableProcessors() * 2;
            if (maxThreads > maxThreadCap) {
                maxThreads = maxThreadCap;
            }
            // There are no core threads, so idle threads exit after 60 seconds. The
            // SynchronousQueue holds nothing, so a task arriving while every thread is busy is
            // rejected.
            executor = new ImageTaskExecutor(0, maxThreads, 60,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        return executor;
    }

    @Override
    protected void beforeExecute(final Thread t, final Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
        super.afterExecute(r, t);

        Runnable task = pendingQueue.poll();
        if (task != null) {
            Logger.error("ThreadPool_RefusedTask_+Excute_"
                    + (r instanceof NamedRunnable ? ((NamedRunnable) r).taskName : r
                    .toString()));
            // A resubmitted task can be rejected again and go back into the pending queue.
            super.execute(task);
        }
    }

    public void submitTask(ImageDownTask task) {
        if (task != null) {
            super.execute(task);
        }
    }
}

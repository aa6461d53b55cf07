/*
 * Starts the background keep-alive work. It first initializes the app if needed. On a worker it
 * then starts the UDP listener, starts data sync, calls the driver bus with a fixed uri, and
 * checks whether a periodic refresh is due.
 */
package com.raldelor.android.pos.businesscenter.component.keepalive;

import android.content.Context;
import android.os.SystemClock;

import com.raldelor.android.drivenbus.DriverBus;

import unnamed.AppInitializer;
import unnamed.AsyncTaskHelper;
import unnamed.AsyncWorker;
import unnamed.DataRefresher;
import unnamed.DataSyncManager;
import unnamed.StateFlags;
import unnamed.UdpBroadcastListener;

public class KeepAliveHelper {

    public static void startKeepAlive(final Context context) {
        // Initialization runs on the calling thread, so it finishes before the background steps
        // are queued.
        if (!AppInitializer.initialized) {
            AppInitializer.initialize(context);
        }
        AsyncTaskHelper.execute(new AsyncWorker() {
            @Override
            public Object doWork() {
                prepareKeepAlive(context);
                //实时同步数据
                DataSyncManager.getInstance().startSync();
                DriverBus.getDriver("waiter/checkAlive");
                checkPeriodicRefresh();
                return null;
            }
        });
    }

    public static void prepareKeepAlive(Context context) {
        UdpBroadcastListener.getInstance().start();
    }

    /**
     * Zero means no check has run yet. The field is volatile so a value written by one thread is
     * seen by others.
     */
    private static volatile long lastCheckTime = 0;

    private static void checkPeriodicRefresh() {
        //已登录
        if (StateFlags.isLoggedIn()) {
            long n = SystemClock.elapsedRealtime();
            // The first logged-in call only records the baseline. Later calls refresh once more
            // than 1,800,000 ms have passed. For example, a call at 10,000 ms sets the baseline,
            // and a call at 1,810,001 ms refreshes and resets it. Refreshes happen only when
            // startKeepAlive runs.
            if (lastCheckTime == 0) {
                lastCheckTime = n;
            } else if (n - lastCheckTime > 1000 * 60 * 30) {
                lastCheckTime = SystemClock.elapsedRealtime();
                //每半小时刷新一次
                DataRefresher.refresh();
            }
        }
    }
}

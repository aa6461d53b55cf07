/*
 * A process-wide singleton that keeps the time of the last ping; onPing stamps it with the
 * boot-relative clock, which wall-clock changes do not move.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 记录界面进程发给 ServerService 的最近一次 ping 时间（开机后毫秒）
 */
public class PingMonitor {
    private static final PingMonitor instance = new PingMonitor();

    /**
     * volatile so that a stamp written on one thread is seen by readers on other threads; 0 means
     * no ping yet.
     */
    private volatile long lastPingTime = 0;

    public static PingMonitor getInstance() {
        return instance;
    }

    public void onPing() {
        lastPingTime = SystemClock.elapsedRealtime();
    }
}

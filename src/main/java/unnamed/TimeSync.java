/*
 * Keeps a reference time anchored to an elapsed-realtime reading. Dates are served from it only
 * when it differs from the device clock by a minute or more. A reliable base is set once and then
 * kept, while an unreliable one is replaced by each later call.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Date;

public class TimeSync {
    private static long baseTime;//标准时间
    private static long baseElapsed;//baseTime取得时间点的apptimer时间
    private static boolean initialized = false;//baseTime是否已设置
    private static boolean reliable = true;//baseTime能否可靠

    public static void setBaseTime(long time) {
        if (!initialized || !reliable) {
            baseTime = time;
            initialized = true;
            baseElapsed = SystemClock.elapsedRealtime();
            reliable = Math.abs(System.currentTimeMillis() - baseTime) < (60 * 1000);//偏差超过1分钟认为不可靠
        }
    }

    public static Date currentDate() {
        Date d = new Date();
        // While reliable, including before any base is set, the device clock is returned as is.
        // Otherwise the result is the base plus the time elapsed since it was set: base 10000 with
        // 5000 ms elapsed gives 15000.
        if (!reliable) {
            d.setTime(baseTime + SystemClock.elapsedRealtime() - baseElapsed);
        }
        return d;
    }
}

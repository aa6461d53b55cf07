/*
 * Both ends are inclusive; if start is after end, no time qualifies and the result is false.
 */
package unnamed;

/**
 * 时间段判断
 */
public class TimeRangeUtils {

    /**
     * 当前时间（毫秒，与服务器校准）是否在 [start, end] 之间
     */
    public static boolean isNowInRange(long start, long end) {
        long now = DateUtils.currentMillis();
        return now >= start && now <= end;
    }
}

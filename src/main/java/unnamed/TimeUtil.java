/*
 * Delegates to TimeUtils.formatNow with the pattern yyyyMMddHHmmssSSS, covering year through
 * milliseconds.
 */
package unnamed;

public class TimeUtil {

    /**
     * 获取时间戳
     */
    public static String currentTimestamp() {
        return TimeUtils.formatNow("yyyyMMddHHmmssSSS");
    }

}

package unnamed;

/**
 * 同 DateUtils
 */
public class TimeUtils extends DateUtils {
}

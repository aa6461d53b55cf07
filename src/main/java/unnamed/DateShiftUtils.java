/*
 * Shifts a yyyy-MM-dd date back through DateUtils; a negative days moves it forward.
 */
package unnamed;

import java.util.Calendar;

/**
 * 日期推移
 */
public class DateShiftUtils {

    /**
     * date(yyyy-MM-dd) 之前 days 天的日期(yyyy-MM-dd)
     */
    public static String daysBefore(String date, int days) {
        return DateUtils.addToDate(date, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, -days);
    }
}

/*
 * Date helpers built on SimpleDateFormat: they parse and format with caller-supplied patterns,
 * measure the difference between two timestamps, check a time against a range or the current
 * clock, and step a day string back by N days. Each call creates a new formatter, so no formatter
 * state is shared between threads.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss; the result is end minus start and is negative
     * when end is earlier.
     */
    public static long millisBetween(String start, String end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
        Calendar c = Calendar.getInstance();
        long mills[] = new long[2];
        c.setTime(sdf.parse(start));
        mills[0] = c.getTimeInMillis();
        c.setTime(sdf.parse(end));
        mills[1] = c.getTimeInMillis();
        return mills[1] - mills[0];
    }

    public static int minutesBetween(String start, String end) throws ParseException {
        long millis = millisBetween(start, end);
        // Leftover milliseconds round up to a whole minute: 61,000 ms gives 1 minute with 1,000 ms
        // over, so 2 is returned, while exactly 60,000 ms gives 1.
        String tempMinutes = String.valueOf(millis % (60 * 1000) > 0 ? (millis / (60 * 1000) + 1) : millis / (60 * 1000));
        return NumberParser.toInt(tempMinutes);
    }

    /**
     * Returns null when the string does not match the pattern.
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date ret = null;
        try {
            ret = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateString = sdf.format(date);
        return dateString;
    }

    public static String formatTimestamp(long timestamp) {
        return formatDate(new Date(timestamp), "yyyy-MM-dd HH:mm");
    }

    public static boolean isNowInRange(long minTime, long maxTime) {
        long now = System.currentTimeMillis();
        return now >= minTime && now <= maxTime;
    }

    public static boolean isInRange(long startTime, long endTime, long time) {
        return time >= startTime && time <= endTime;
    }

    /**
     * 返回N天之前的日期
     *
     * @param date YYYY-MM-DD
     */
    public static String daysBefore(String date, int day) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The 24L literal keeps the day arithmetic in long, so a large N cannot overflow int;
            // a result at or before the epoch leaves today's date in place.
            long time = dfs.parse(date).getTime() - day * 24L * 60 * 60 * 1000;
            Date nDaysAgo = new Date();
            if (time > 0) {
                nDaysAgo.setTime(time);
            }
            System.out.println(dfs.format(nDaysAgo));
            return dfs.format(nDaysAgo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

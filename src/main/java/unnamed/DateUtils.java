/*
 * Parses, formats and compares date strings with a fixed Simplified Chinese locale, taking the
 * current time from TimeSync. formatNow keeps one SimpleDateFormat in static fields, guarded by
 * synchronized, and now, formatCurrent and formatNowDefault all route through it. The parse
 * helpers funnel into parseDateOrFallback, which tries the given pattern, then a date-only
 * pattern, then a fallback string. The other methods build a fresh SimpleDateFormat per call and
 * share no state. Most failures are logged through Logger and turned into a default result: empty
 * string, 0, -1, null or the input unchanged.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Locale handed to every SimpleDateFormat built through this constant, so month and day names
     * in patterns parse and format in Simplified Chinese.
     */
    public static final Locale LOCALE = Locale.SIMPLIFIED_CHINESE;
    /**
     * Pattern that cachedFormat was built from; read and written only inside synchronized
     * formatNow, which rebuilds the format whenever a caller asks for a different pattern, so
     * callers alternating patterns get no reuse.
     */
    private static String cachedPattern = "";
    private static SimpleDateFormat cachedFormat;

    public DateUtils() {
    }

    /**
     * 当前时间的年月日时分秒
     */
    public static String now() {
        return formatCurrent("yyyy-MM-dd HH:mm:ss");
    }

    public static long currentMillis() {
        Date d = TimeSync.currentDate();
        long millis = d.getTime();
        return millis;
    }

    /**
     * 这两个日期相差多少天
     *
     * @param start 日期a 减数
     * @param end 日期b 被减数
     * @throws ParseException
     */
    public static int daysBetween(String start, String end) throws ParseException {
        // Both strings are read as yyyy-MM-dd in the default time zone; parse stops at the end of
        // the pattern, so a full date-time string counts only its day part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", LOCALE);
        Calendar instance = Calendar.getInstance();
        instance.setTime(format.parse(start));
        long startMillis = instance.getTimeInMillis();
        instance.setTime(format.parse(end));
        long endMillis = instance.getTimeInMillis();
        // Millisecond gap over one day's 86400000, truncated toward zero: an end three days after
        // the start gives 3, the reverse gives -3, and a gap short of whole days, as across a
        // daylight-saving shift in the default zone, loses the partial day.
        long days = (endMillis - startMillis) / 86400000L;
        // Going through a string makes a count outside int range throw NumberFormatException
        // instead of wrapping.
        return Integer.parseInt(String.valueOf(days));
    }

    public static Date parseDateTime(String string) {
        Date date = parseDateOrFallback(string, "yyyy-MM-dd HH:mm:ss", "");
        return date;
    }

    /**
     * 字符串转日期
     *
     * @param string 日期字符串
     * @param pattern 转换的模式
     */
    public static Date parseDate(String string, String pattern) {
        Date date = parseDateOrFallback(string, pattern, "");
        return date;
    }

    public static Date parseDateTimeOr(String string, String fallback) {
        Date date = parseDateOrFallback(string, "yyyy-MM-dd HH:mm:ss", fallback);
        return date;
    }

    /**
     * Three attempts in order: the given pattern, then yyyy-MM-dd on the same string, then
     * yyyy-MM-dd on fallback; the first success wins, and null comes back when the last attempt
     * fails too. Because parse stops at the end of its pattern, the date-only retry also accepts a
     * longer string that starts with a date.
     */
    public static Date parseDateOrFallback(String string, String pattern, String fallback) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
        try {
            date = format.parse(string);
        } catch (Exception e) {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", LOCALE);
            try {
                date = dayFormat.parse(string);
            } catch (ParseException e1) {
                try {
                    date = dayFormat.parse(fallback);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 根据模式获取当前时间，比如：yyyyMMdd  yyyyMMddHH:mm:ss
     *
     * @param pattern
     */
    public static synchronized String formatNow(String pattern) {
        Date date = TimeSync.currentDate();
        // Rebuilds and caches a new format when nothing is cached yet, the pattern differs or the
        // cache is null; otherwise formats with the cached instance.
        if (TextUtils.isEmpty(cachedPattern) || !TextUtils.equals(cachedPattern, pattern) || cachedFormat == null) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
            cachedPattern = pattern;
            cachedFormat = format;
            return format.format(date);
        }
        else {
            String s = cachedFormat.format(date);
            return s;
        }
    }

    public static String convertDateFormat(String timeStr, String inFormat, String outFormat) {
        String result = "";
        // Empty or null input returns an empty string without parsing; a parse failure is logged
        // and also yields an empty string, so callers get the same result for both.
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        else {
            SimpleDateFormat format = new SimpleDateFormat(inFormat, LOCALE);

            try {
                Date date = format.parse(timeStr);
                // A separate output format lets the two patterns differ, e.g. yyyyMMdd in and
                // yyyy-MM-dd out.
                result = (new SimpleDateFormat(outFormat, LOCALE)).format(date);
            }
            catch (ParseException e) {
                Logger.error("", (Throwable) e);
            }
            return result;
        }
    }

    public static String formatNowDefault() {
        return formatNow("");
    }

    /**
     * 根据模式获取当前时间
     *
     * @param formate
     */
    public static String formatCurrent(String formate) {
        return formatNow(formate);
    }

    /**
     * Adds amount units of a Calendar field constant and reformats with the same pattern; with
     * Calendar.DAY_OF_MONTH and -1 the previous day comes back, and Calendar.add carries into
     * months and years.
     */
    public static String addToDate(String dateStr, String pattern, int field, int amount) {
        String result = dateStr;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
            // The calendar runs in Asia/Shanghai while the format uses the JVM default zone, so
            // the field arithmetic happens in Shanghai time.
            Calendar calendar = shanghaiCalendar();
            // Parsing here first means an unparsable string throws at once and the catch returns
            // the input unchanged.
            Date date = format.parse(dateStr);
            Date parsed = parseDate(dateStr, pattern);
            calendar.setTime(parsed);
            calendar.add(field, amount);
            // The parsed Date object is reused to hold the shifted instant before formatting.
            date.setTime(calendar.getTimeInMillis());
            result = format.format(date);
        }
        catch (ParseException e) {
            Logger.error("", (Throwable) e);
        }
        return result;
    }

    public static long timeDifferenceWithFormat(String start, String end, String pattern) {
        return timeDifference(start, end, pattern, pattern);
    }

    /**
     * Returns end minus start, or 0 when either string is empty, their lengths differ or parsing
     * fails.
     */
    public static long timeDifference(String start, String end, String parsePattern, String comparePattern) {
        long difference = 0L;
        // Null patterns are replaced so the SimpleDateFormat constructor is never handed null.
        if (TextUtils.isEmpty(parsePattern)) {
            parsePattern = "";
        }

        if (TextUtils.isEmpty(comparePattern)) {
            comparePattern = "";
        }

        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && start.length() == end.length()) {
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat(parsePattern, LOCALE);
                Date startDate = parseFormat.parse(start);
                Date endDate = parseFormat.parse(end);
                SimpleDateFormat compareFormat = new SimpleDateFormat(comparePattern, LOCALE);
                // Formatting and reparsing with comparePattern truncates both instants to that
                // pattern's precision: with yyyyMMdd, two times on the same day compare as 0.
                startDate = compareFormat.parse(compareFormat.format(startDate));
                endDate = compareFormat.parse(compareFormat.format(endDate));
                difference = endDate.getTime() - startDate.getTime();
                // Strings of up to 14 characters, such as yyyyMMddHHmmss, give seconds and longer
                // ones give milliseconds: two 14-character stamps 90 seconds apart return 90,
                // while the same gap in 19-character yyyy-MM-dd HH:mm:ss form returns 90000.
                if (start.length() <= 14) {
                    difference /= 1000L;
                }
            }
            catch (ParseException e) {
                Logger.error("", (Throwable) e);
            }

            return difference;
        }
        else {
            return 0L;
        }
    }

    /**
     * Returns 1 for Monday through 7 for Sunday, or -1 when parsing fails.
     */
    public static int weekdayOf(String dateStr, String pattern) {
        int weekday = -1;
        DateFormat format = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);

        try {
            Date date = format.parse(dateStr);
            Calendar calendar = new GregorianCalendar();
            if (date != null) {
                calendar.setTimeInMillis(date.getTime());
                // Field 7 is Calendar.DAY_OF_WEEK, running Sunday 1 to Saturday 7; subtracting 1
                // makes Monday 1 and Sunday 0, and Sunday is then moved to 7.
                weekday = calendar.get(7) - 1;
                if (weekday == 0) {
                    weekday = 7;
                }
            }
        }
        catch (ParseException e) {
            Logger.error("", (Throwable) e);
            weekday = -1;
        }

        return weekday;
    }

    public static Calendar shanghaiCalendar() {
        // Current instant in a calendar fixed to Asia/Shanghai whatever the device zone is;
        // addToDate does its arithmetic in it.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        return calendar;
    }
}

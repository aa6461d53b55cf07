/*
 * Parses integers with a fallback value and renders exceptions as text; the parse, toInt and
 * OrDefault variants all delegate to parseInt(String, int), with 0 as the default when none is
 * given.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 数字解析（失败时取默认值）与异常描述
 */
public class NumberParser {

    public static int parseInt(String text, int defaultValue) {
        try {
            // Surrounding spaces are trimmed first; null text throws inside the try and, like
            // non-numbers or values beyond int range, yields the default, so " 42 " gives 42 and
            // "4.5" gives the default.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parse(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int parse(String text) {
        return parseInt(text, 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int parseOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    /**
     * 异常及其堆栈的文本
     */
    public static String describe(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String formatException(Throwable e) {
        return describe(e);
    }
}

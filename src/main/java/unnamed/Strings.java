/*
 * Null or zero-length text counts as empty; whitespace such as " " does not.
 */
package unnamed;

/**
 * 字符串判断
 */
public class Strings {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

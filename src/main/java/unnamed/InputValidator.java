/*
 * Checks text against character whitelists using precompiled regexes, and zero-pads numbers. The
 * patterns accept ASCII letters and digits, CJK ideographs, full-width characters and a few
 * punctuation marks; empty text matches all three.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

public class InputValidator {
    private static Pattern alnumSpacePattern = Pattern.compile("^[a-zA-Z0-9\\s\\u4e00-\\u9fa5._,%@*!&/$()\\-\\uFF00-\\uFFFF]*$", Pattern.CASE_INSENSITIVE);
    private static Pattern alnumPattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5._,()\\-\\uFF00-\\uFFFF]*$", Pattern.CASE_INSENSITIVE);
    private static Pattern digitsPattern = Pattern.compile("^[0-9]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 字母、数字、下划线
     */
    public static boolean isAlnumText(String text) {
        // The literal text "null", in any case, is rejected; a null reference throws on trim.
        if ("null".equalsIgnoreCase(text)) {
            return false;
        }
        return alnumPattern.matcher(text.trim()).matches();
    }

    public static boolean isAlnumSpaceText(String text) {
        if ("null".equalsIgnoreCase(text)) {
            return false;
        }
        return alnumSpacePattern.matcher(text.trim()).matches();
    }

    public static boolean isDigitsOnly(String text) {
        return digitsPattern.matcher(text.trim()).matches();
    }

    public static String padNumber(int number, int length) {
        // padNumber(7, 3) builds the pattern %03d and returns "007"; numbers already wider than
        // length are not cut.
        return String.format(Locale.SIMPLIFIED_CHINESE,
                "%0" + length + "d", number);
    }
}

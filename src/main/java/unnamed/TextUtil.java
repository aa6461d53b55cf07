/*
 * Null, empty or whitespace-only text counts as empty; for example "  " gives false.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 文本判断
 */
public class TextUtil {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text) && text.toString().trim().length() > 0;
    }
}

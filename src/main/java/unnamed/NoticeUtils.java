/*
 * Shows a toast with the given message and skips null or empty text.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 给用户的提示信息；空信息不提示。
 */
public class NoticeUtils {
    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }
}

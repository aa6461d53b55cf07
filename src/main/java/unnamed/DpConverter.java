/*
 * Adds two more names for DimenUtil.dip2px; both round dp times density to the nearest pixel.
 */
package unnamed;

import android.content.Context;

/**
 * 同 DimenUtil
 */
public class DpConverter extends DimenUtil {

    public static int convertDpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}

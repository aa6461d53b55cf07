/*
 * Converts dp to pixels with the display density and exposes the screen size; dpToPx and dipToPx
 * both lead to dip2px.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;

/**
 * dp 与像素换算，应用所在屏幕的尺寸
 */
public class DimenUtil {

    /**
     * Read once, from AppContext, when the class is first used, so these keep the size seen at
     * that moment.
     */
    public static int screenWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    public static int screenHeight = AppContext.getContext().getResources().getDisplayMetrics().heightPixels;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5
        // = 8px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static Point getScreenSize(Context context) {
        return new Point(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }
}

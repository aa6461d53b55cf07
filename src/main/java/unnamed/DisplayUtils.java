/*
 * Reads system display metrics: dp times density gives pixels (16 dp at density 2 is 32), plus
 * screen width.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayUtils {

    public static float dpToPx(float dp) {
        return (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

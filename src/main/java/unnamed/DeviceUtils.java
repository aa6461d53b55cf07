/*
 * Detects the device model and whether a usable second display is attached, which callers use to
 * choose how the customer display is driven.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

public class DeviceUtils {

    public static boolean isSunmiT1(){

        // Both substring checks are case-sensitive and must match.
        return Build.BRAND.contains("SUNMI") && Build.MODEL.contains("t1host");

    }


    public static boolean hasExternalDisplay(Context context) {
        // DisplayManager needs API 17, so older versions report no external display.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        if (displays.length <= 1) {
            return false;
        }

        // Only the second display in the list is checked.
        Display secondaryDisplay = displays[1];
        if (secondaryDisplay == null || !secondaryDisplay.isValid()) {
            return false;
        }

        Point secondarySize = new Point();
        secondaryDisplay.getSize(secondarySize);
        // A display wider than 2.5 times its height is rejected: 1920x480 gives false, 1920x1080
        // gives true.
        boolean aspectRatio = secondarySize.x > secondarySize.y * 2.5 ? true : false;
        return !aspectRatio;
    }

}

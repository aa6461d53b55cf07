/*
 * Debounces clicks with static state shared by all callers: isValidClick throttles repeats on the
 * same view id, while checkInterval and canClick throttle any click, and all of them update the
 * same lastClickTime.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

public class ClickThrottle {
    // 上次点击的viewId
    public static int lastViewId;
    // 上次点击的时间
    public static long lastClickTime;

    private static int intervalMillis = 500;

    /**
     * A new view id is always accepted and restarts the timer, while the same id needs strictly
     * more than 500 ms. Rejected clicks leave the timer alone, so clicks at 1000, 1400 and 1600 ms
     * give accept, reject, accept.
     */
    public static boolean isValidClick(View view) {
        boolean isValid;
        if (lastViewId != view.getId()) {
            isValid = true;
            lastViewId = view.getId();
            lastClickTime = SystemClock.elapsedRealtime();
        } else {
            long curTime = SystemClock.elapsedRealtime();
            if (curTime - lastClickTime > intervalMillis) {
                isValid = true;
                lastClickTime = curTime;
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    public static boolean checkInterval() {
        return checkInterval(intervalMillis);
    }

    public static boolean canClick() {
        return checkInterval();
    }

    public static boolean checkInterval(int intervalMills) {
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - lastClickTime > intervalMills) {
            lastClickTime = curTime;
            return true;
        } else {
            return false;
        }
    }

}

/*
 * Activity helpers: two methods load screen metrics through DisplayHelper, and one hides the soft
 * keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldelor.android.pos.base.DisplayHelper;

/**
 * 与当前 Activity 相关的操作
 */
public class ContextUtils {

    /**
     * 读取屏幕尺寸，供按屏幕比例设置布局的页面使用
     */
    public static void init(Activity activity) {
        // Same call as setDialogWindow; either must run before code that sizes views from the
        // screen metrics.
        DisplayHelper.loadScreenMetrics(activity);
    }

    /**
     * 弹窗按屏幕比例设置大小前读取屏幕尺寸
     */
    public static void setDialogWindow(Activity activity) {
        DisplayHelper.loadScreenMetrics(activity);
    }

    public static void hideSoftInput(Activity activity) {
        // A null activity or no focused view makes this do nothing, because the window token is
        // taken from the focused view.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 means the keyboard is hidden even if it was opened explicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

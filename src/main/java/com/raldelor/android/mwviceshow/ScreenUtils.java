/*
 * Reads the pixel width and height from the display metrics of the given context's resources, so
 * the values belong to that context's display.
 */
package com.raldelor.android.mwviceshow;

import android.content.Context;

/**
 * 屏幕尺寸（像素），取 context 所在的显示屏
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

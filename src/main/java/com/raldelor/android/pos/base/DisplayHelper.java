/*
 * Holds shared BigDecimal constants and static screen metrics, which loadScreenMetrics fills from
 * an activity's default display.
 */
package com.raldelor.android.pos.base;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

/**
 * 展示统一帮助类
 */
public class DisplayHelper {

    public static final BigDecimal MINUS_ONE = new BigDecimal(-1);

    public static final BigDecimal HUNDRED = new BigDecimal(100);

    public static int counter = 0;

    public static String text = "";
    public static int screenHeight = 0;

    public static int screenWidth = 0;

    public static float screenDensity = 0;


    /**
     * 获取当前屏幕的信息
     */
    public static void loadScreenMetrics(Activity activity) {
        // Reads the display only while any of the three values is still zero; after one read where
        // all three are non-zero, later calls change nothing, even if the display size changes.
        if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            screenDensity = outMetrics.density;
            screenHeight = outMetrics.heightPixels;
            screenWidth = outMetrics.widthPixels;
        }
    }
}

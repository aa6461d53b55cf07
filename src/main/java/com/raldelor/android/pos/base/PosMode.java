/*
 * Holds a global integer mode, starting at 100, with checks for mode 104 and for mode 100 or 101.
 */
package com.raldelor.android.pos.base;

public class PosMode {
    public static int mode = 100;

    public static boolean isMode104() {
        return mode == 104;
    }

    public static boolean isModeTrainOrNormal() {
        return (mode == 100 || mode == 101);
    }
}

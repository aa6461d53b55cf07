package com.raldelor.android.pos.base;

/**
 * The run mode under the name some callers use; the mode itself lives in PosMode.
 */
public class AppMode extends PosMode {
}

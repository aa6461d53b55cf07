/*
 * Implemented by BaseFragment; BaseActivity.onBackPressed asks only the topmost visible fragment.
 */
package com.raldelor.android.pos.base;

/**
 * A fragment that may consume the Back key; true means it was consumed.
 */
public interface BackPressHandler {
    boolean handleBackPress();
}

/*
 * A single no-argument callback, onAction, for a caller to fire.
 */
package com.raldelor.android.pos.base;

public interface Listener {
    void onAction();
}

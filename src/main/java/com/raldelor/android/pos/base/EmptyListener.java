/*
 * A Listener whose onAction does nothing, for callers that need some listener.
 */
package com.raldelor.android.pos.base;

public class EmptyListener implements Listener {
    @Override
    public void onAction() {

    }
}

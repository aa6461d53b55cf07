/*
 * One no-argument callback that the dialogs invoke for button presses, cancel and detach events.
 */
package com.raldelor.android.pos.component.dialog;

public interface DialogCallback {

    /**
     * dialog 事件回调
     */
    void onClick();
}

/*
 * Click hooks for the left and right buttons of the title bar.
 */
package com.raldelor.android.pos.component.title;

public interface TitleCallback {
    void onLeftClick();

    void onRightClick();
}

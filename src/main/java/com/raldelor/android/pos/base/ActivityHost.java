package com.raldelor.android.pos.base;

import android.content.Context;

/**
 * A BaseActivity2 that views of a page (filter and setting panels) hold to show dialogs and
 * fragments on it.
 */
public interface ActivityHost extends BaseActivity2 {

    default Context getActivityContext() {
        return getContextInstance();
    }
}

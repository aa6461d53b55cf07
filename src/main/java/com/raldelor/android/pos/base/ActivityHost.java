package com.raldelor.android.pos.base;

/**
 * The page host that views of a page (filter and setting panels) hold to show dialogs and
 * fragments on it; it is a BaseActivity2 under another name.
 */
public interface ActivityHost extends BaseActivity2 {
}

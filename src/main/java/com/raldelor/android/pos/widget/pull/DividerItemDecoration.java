/*
 * Adds no behaviour of its own: it passes the context and orientation to
 * unnamed.DividerItemDecoration under this package's name.
 */
package com.raldelor.android.pos.widget.pull;

import android.content.Context;

/**
 * The pull-list divider is unnamed.DividerItemDecoration (0 horizontal, 1 vertical, 2 grid).
 */
public class DividerItemDecoration extends unnamed.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

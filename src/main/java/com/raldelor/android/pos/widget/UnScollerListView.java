/*
 * Makes a ListView take the full height of all its rows.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView measured at the full height of its rows, for use inside a scrolling parent.
 */
public class UnScollerListView extends ListView {

    public UnScollerListView(Context context) {
        super(context);
    }

    public UnScollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnScollerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold in its 30 size bits.
        // With AT_MOST the list measures every row and reports their sum, so it never scrolls by
        // itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

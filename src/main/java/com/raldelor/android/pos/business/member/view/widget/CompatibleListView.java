/*
 * Thin subclass of UnScollerListView that adds no behaviour; both constructors only forward to the
 * parent.
 */
package com.raldelor.android.pos.business.member.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.raldelor.android.pos.widget.UnScollerListView;

/**
 * ListView that shows all its rows inside a scrolling parent (a list row or a scroll view).
 */
public class CompatibleListView extends UnScollerListView {

    /**
     * Constructor for creating the view in code; forwards the context.
     */
    public CompatibleListView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from layout XML; forwards the attributes.
     */
    public CompatibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

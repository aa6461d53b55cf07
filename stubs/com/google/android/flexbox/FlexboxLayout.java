// Stand-in for the flexbox library's FlexboxLayout (support-library 1.0.x line, not served): a
// ViewGroup that places its children left to right and, when wrapping is on, starts a new row
// when the next child does not fit. Children keep their measured size and their margins; the
// layout's padding is honoured. Rows and children inside a row are packed at the start.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {

    private static final int FLEX_WRAP_NOWRAP = 0;
    public static final int FLEX_WRAP_WRAP = FlexWrap.WRAP;
    public static final int ALIGN_ITEMS_FLEX_START = AlignItems.FLEX_START;
    public static final int ALIGN_CONTENT_FLEX_START = AlignContent.FLEX_START;

    private int flexWrap = FLEX_WRAP_NOWRAP;
    /**
     * placeChildren never reads alignItems or alignContent, so children always sit at the top of
     * their row and rows at the top of the layout, and there is no direction or justify setting at
     * all. The flexbox library honours other values such as CENTER and STRETCH.
     */
    private int alignItems = ALIGN_ITEMS_FLEX_START;
    private int alignContent = ALIGN_CONTENT_FLEX_START;

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public void setAlignContent(int alignContent) {
        this.alignContent = alignContent;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each child is measured once against the full spec and never shrunk, so with
                // wrapping off a row can run past the right edge. The flexbox library shrinks
                // items by their flexShrink, which defaults to 1.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] size = placeChildren(maxWidth, false);
        setMeasuredDimension(resolveSize(Math.max(size[0], getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(size[1], getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /**
     * Walks the children in rows within the given outer width. Lays them out when asked, and
     * returns the width and height the rows take, padding included.
     */
    private int[] placeChildren(int outerWidth, boolean layout) {
        int right = outerWidth == Integer.MAX_VALUE ? outerWidth : outerWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (flexWrap != FLEX_WRAP_NOWRAP && x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int cl = x + lp.leftMargin;
                int ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        return new int[]{usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** Per-child layout parameters: a size and margins. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Only size and margins are kept. The library's LayoutParams also carry order, flexGrow,
         * flexShrink, alignSelf and flexBasisPercent.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}

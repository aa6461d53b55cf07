/*
 * Gives each cell insets so that the gaps between columns and at both outer edges all equal
 * spacing.
 */
package com.raldelor.android.pos.widget.pull;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid with spanCount columns.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1 gets
        // 20 and 20, and column 2 gets 10 and 30. Each inner gap is then 10 + 20 = 30. Integer
        // division can make gaps differ by a pixel.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top inset. Every row gets a bottom inset, which forms the gap
        // below it.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}

/*
 * Draws 1dp grid lines in a RecyclerView grid: getItemOffsets reserves room to the right of and
 * below each cell, and onDraw paints rectangles into that room for every visible child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分隔线：spanCount 列的网格，每个格子右侧和下方画一条 1dp 的灰线。
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int size;
    private final Paint paint = new Paint();

    public GridDividerDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        // One dp in pixels, rounded and at least 1: density 1.5 gives 2, and 0.75 gives 1.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // The last column gets no right gap so the grid ends flush; with spanCount 3, positions 2,
        // 5 and 8 are last.
        outRect.set(0, 0, column == spanCount - 1 ? 0 : size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}

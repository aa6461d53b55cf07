/*
 * Adds fixed-size gaps between RecyclerView items and paints the theme's list divider drawable
 * into them. Orientation 0 (RecyclerView.HORIZONTAL) reserves space below each item and draws a
 * strip under every attached child. Orientation 1 (VERTICAL) reserves space to the right and draws
 * a strip beside every child. Orientation 2 is a grid mode that draws both and trims the offsets
 * of items flagged by isLastRow and isLastColumn. getItemOffsets decides space per adapter
 * position, while onDraw walks only the attached children; both use the same dividerSize.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read once in the constructor. If the theme does not define it, divider stays
     * null and no drawable is painted.
     */
    private final static int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Thickness in pixels shared by the reserved offsets and the drawn strips.
     */
    private int dividerSize = 1;
    private Paint paint;
    private Drawable divider;
    private int orientation;


    public DividerItemDecoration(Context context, int orientation) {
        // Validated before the theme is read, so a bad orientation throws IllegalArgumentException
        // before any TypedArray is obtained.
        setOrientation(orientation);
        TypedArray types = context.obtainStyledAttributes(ATTRS);
        divider = types.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been taken from it.
        types.recycle();
    }

    public void setOrientation(int orientation) {
        // Accepts 0, 1 and 2 only, since RecyclerView.HORIZONTAL is 0. The value 2 selects the
        // grid mode handled in getItemOffsets and onDraw.
        if (orientation < RecyclerView.HORIZONTAL || orientation > 2) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses the view's layout position and the adapter's item count, so "last" means the last
        // adapter item, not the last visible child.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int count = parent.getAdapter().getItemCount();
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                // Every item except the last gets dividerSize below it. With 5 items, positions 0
                // to 3 get a 1-pixel bottom gap and position 4 gets none.
                outRect.set(0, 0, 0, position != count - 1 ? dividerSize : 0);
                break;
            case RecyclerView.VERTICAL:
                // Same rule applied to the right edge instead of the bottom.
                outRect.set(0, 0, position != count - 1 ? dividerSize : 0, 0);
                break;
            case 2:
                // spanCount stays -1 for non-grid layout managers. Both edge checks then return
                // false and every item gets both gaps.
                int spanCount = getSpanCount(parent);
                // The column check wins when both apply. Example: a vertical GridLayoutManager
                // with 3 spans and 10 items gives position 9 only a right gap. Position 2 gets
                // only a bottom gap, because 3 % 3 == 0, and position 4 gets both.
                if (isLastColumn(parent, position, spanCount, count)) {
                    outRect.set(0, 0, dividerSize, 0);//不显示底部
                } else if (isLastRow(parent, position, spanCount, count)) {
                    outRect.set(0, 0, 0, dividerSize);//不显示右边
                } else {
                    outRect.set(0, 0, dividerSize, dividerSize);
                }
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Grid mode draws both kinds of strip for every child; where they land follows the offsets
        // set in getItemOffsets.
        if (orientation == RecyclerView.VERTICAL) {
            drawVerticalDivider(c, parent);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            drawHorizontalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
            drawVerticalDivider(c, parent);
        }
    }

    /**
     * Draws a strip of height dividerSize across the parent's padded width, just below each
     * attached child plus its bottom margin. Example: child bottom 200, margin 8 and size 1 give a
     * strip from y 208 to 209. A non-null paint fills the same rectangle after the drawable.
     */
    private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Mirror of drawHorizontalDivider: a strip of width dividerSize spanning the padded height,
     * starting at each child's right edge plus its right margin.
     */
    private void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        // -1 marks a layout manager without spans. Both grid managers report their configured span
        // count.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;

    }

    /**
     * For vertical grids this is true for the item ending each span line; with 3 spans that is
     * positions 2, 5 and 8. For horizontal grids it is true at or after count minus count %
     * spanCount. So 10 items over 3 spans give position 9, and 9 items give none.
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int count) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int orientation = ((GridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                if (position >= count - count % spanCount) {
                    return true;
                }
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                if (position >= count - count % spanCount) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * childCount is the adapter item count passed from getItemOffsets. In the vertical
     * GridLayoutManager branch it is rounded down to a multiple of spanCount, and positions at or
     * past that multiple match; 10 items over 3 spans give only position 9. The staggered branch
     * skips the rounding but reaches the same threshold. Horizontal grids match each position
     * whose next index is a multiple of spanCount.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            int orientation = ((GridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                if (pos >= childCount - childCount % spanCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                if (pos >= childCount - childCount % spanCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}

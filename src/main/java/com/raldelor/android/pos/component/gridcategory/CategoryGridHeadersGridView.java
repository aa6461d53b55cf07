/*
 * setAdapter wraps a GridCategoryAdapter in CategoryAdapter, which turns its positions into a flat
 * list of grid cells: headers, empty fillers and items. The list depends on the column count and
 * is rebuilt on three events: a change in the wrapped adapter, a new column count after measuring,
 * and reattaching. Headers measure to the grid's full width over their row's fillers, and fillers
 * copy the height of their row's first cell. The wrapper observes the wrapped adapter only while
 * attached and is released on detach or adapter change.
 */
package com.raldelor.android.pos.component.gridcategory;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows a GridCategoryAdapter's items in categories, each starting on a new row under
 * a header as wide as the grid. Headers scroll with the items (setAreHeadersSticky only keeps the
 * flag).
 */
public class CategoryGridHeadersGridView extends GridView {

    /**
     * id is the header id of the category; view is the content from getHeaderView, not the
     * wrapping cell.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long id);
    }

    /**
     * Return true to consume the long click; with no listener set the click is not consumed.
     */
    public interface OnHeaderLongClickListener {
        boolean onHeaderLongClick(AdapterView<?> parent, View view, long id);
    }

    private boolean areHeadersSticky = true;
    private OnHeaderClickListener headerClickListener;
    private OnHeaderLongClickListener headerLongClickListener;
    private CategoryAdapter categoryAdapter;

    public CategoryGridHeadersGridView(Context context) {
        super(context);
    }

    public CategoryGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreHeadersSticky(boolean sticky) {
        this.areHeadersSticky = sticky;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setOnHeaderLongClickListener(OnHeaderLongClickListener listener) {
        this.headerLongClickListener = listener;
    }

    /**
     * The old wrapper is released first so it stops observing its adapter; other ListAdapters, and
     * null, go through unwrapped and show no headers.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (categoryAdapter != null) {
            categoryAdapter.release();
            categoryAdapter = null;
        }
        if (adapter instanceof GridCategoryAdapter) {
            categoryAdapter = new CategoryAdapter((GridCategoryAdapter) adapter);
            adapter = categoryAdapter;
        }
        super.setAdapter(adapter);
    }

    /**
     * At least 1, so fillRow's modulo and the row math in getView never use zero or a negative
     * count before columns are resolved.
     */
    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the wrapper no longer observes, so it registers again and rebuilds to
        // pick up changes made while detached; the registered check avoids observing twice.
        if (categoryAdapter != null && !categoryAdapter.registered) {
            categoryAdapter.register();
            categoryAdapter.rebuild();
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (categoryAdapter != null) {
            // Only the observer is released; the wrapper stays so a reattach can reuse it.
            categoryAdapter.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The real column count is known only after measuring. If it differs from the one used to
        // build the cells, rows are rebuilt and measured again. Example: cells built for 1 column,
        // grid measures 4, so the fillers are redone for 4-wide rows.
        if (categoryAdapter != null && categoryAdapter.columns != columns()) {
            categoryAdapter.rebuild();
            categoryAdapter.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Header cell: measured as wide as the grid, so it covers the filler cells to its right.
     */
    private class HeaderCell extends FrameLayout {
        /**
         * Set on every bind so listeners get the id of the category now shown.
         */
        long headerId;

        HeaderCell(Context context) {
            super(context);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        // getChildAt(0) here is the header's own content view.
                        headerClickListener.onHeaderClick(CategoryGridHeadersGridView.this, getChildAt(0), headerId);
                    }
                }
            });
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return headerLongClickListener != null
                            && headerLongClickListener.onHeaderLongClick(CategoryGridHeadersGridView.this, getChildAt(0), headerId);
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width inside the grid's padding; before the grid has a measured width the incoming
            // spec is kept.
            int width = CategoryGridHeadersGridView.this.getMeasuredWidth() - CategoryGridHeadersGridView.this.getPaddingLeft()
                    - CategoryGridHeadersGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell filling a row; as tall as the first cell of its row, since the grid takes a row's
     * height from its last cell.
     */
    private class FillerCell extends View {
        /**
         * Set on each bind to the view recorded for column 0 of this filler's row.
         */
        View rowFirst;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A filler with no recorded row start, or that is itself first in its row, measures 0
            // tall. With 3 columns, the fillers after a header at position 0 take the header's
            // height, so the row matches it.
            int height = rowFirst != null && rowFirst != this ? rowFirst.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Lays the categories out in grid cells: header, fillers to the end of its row, the items,
     * fillers to the end of the last row.
     */
    private class CategoryAdapter extends BaseAdapter {
        /**
         * Both sentinels are negative, so they never clash with wrapped positions, which start at
         * 0.
         */
        private static final int HEADER = -1;
        private static final int FILLER = -2;

        private final GridCategoryAdapter adapter;
        /**
         * Rebuild runs before notifying, so the grid reads the new cell list.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };
        /**
         * Per cell: the adapter position of an item, HEADER or FILLER.
         */
        private final List<Integer> cells = new ArrayList<>();
        /**
         * Per cell: the adapter position of the category's first item (for headers).
         */
        private final List<Integer> firsts = new ArrayList<>();
        /**
         * Keyed by the cell position at the start of each row; getView fills it and fillers read
         * it.
         */
        private final SparseArray<View> rowFirstViews = new SparseArray<>();
        /**
         * Column count used by the last rebuild; onMeasure compares it with the current one.
         */
        int columns;
        boolean registered;

        /**
         * Starts observing at once, so changes before attachment are already tracked.
         */
        CategoryAdapter(GridCategoryAdapter adapter) {
            this.adapter = adapter;
            register();
            rebuild();
        }

        /**
         * Both register and release check registered, so repeated calls do nothing.
         */
        void register() {
            if (!registered) {
                adapter.registerDataSetObserver(observer);
                registered = true;
            }
        }

        void release() {
            if (registered) {
                adapter.unregisterDataSetObserver(observer);
                registered = false;
            }
        }

        /**
         * Example with 3 columns and header ids 7,7,9,9,9,9: cells become H F F | 0 1 F | H F F |
         * 2 3 4 | 5 F F, 15 in all. An empty adapter gives no cells, and a header id that returns
         * after another one starts a new category.
         */
        void rebuild() {
            columns = columns();
            cells.clear();
            firsts.clear();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Position 0 always opens a category, so the first item always has a header.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    fillRow();
                    add(HEADER, i);
                    fillRow();
                }
                add(i, i);
            }
            fillRow();
        }

        /**
         * cells and firsts grow together, so one index reads both; items store their own position,
         * fillers -1.
         */
        private void add(int cell, int first) {
            cells.add(cell);
            firsts.add(first);
        }

        private void fillRow() {
            // Pads up to a multiple of columns; already at a row start it adds nothing, so no
            // empty row appears.
            while (cells.size() % columns != 0) {
                add(FILLER, -1);
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            // Headers and fillers have no item.
            return cell >= 0 ? adapter.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cells.get(position);
            // Items keep their wrapped id, headers report their category's header id, fillers -1.
            return cell >= 0 ? adapter.getItemId(cell) : cell == HEADER ? adapter.getHeaderId(firsts.get(position)) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers and fillers are never enabled, so not every item is.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cell = cells.get(position);
            // The grid's item clicks never reach headers or fillers; header clicks come from
            // HeaderCell's own listeners.
            return cell >= 0 && adapter.isEnabled(cell);
        }

        @Override
        public int getViewTypeCount() {
            // The header type and filler type come after the wrapped types: with 2 wrapped types,
            // header is 2, filler 3, count 4.
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell == HEADER) {
                return adapter.getViewTypeCount();
            }
            if (cell == FILLER) {
                return adapter.getViewTypeCount() + 1;
            }
            int type = adapter.getItemViewType(cell);
            // Any negative wrapped type is passed on as IGNORE_ITEM_VIEW_TYPE.
            return type < 0 ? IGNORE_ITEM_VIEW_TYPE : type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            View view;
            if (cell == HEADER) {
                HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = header.getChildAt(0);
                // The previous content is offered for reuse and swapped only when the wrapped
                // adapter returns a different view.
                View content = adapter.getHeaderView(firsts.get(position), old, header);
                if (content != old) {
                    header.removeAllViews();
                    header.addView(content);
                }
                header.headerId = adapter.getHeaderId(firsts.get(position));
                view = header;
            } else if (cell == FILLER) {
                FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                // Row start: with 3 columns, position 7 gives 7 - 1 = 6.
                filler.rowFirst = rowFirstViews.get(position - position % columns);
                view = filler;
            } else {
                view = adapter.getView(cell, convertView, parent);
            }
            // Records each row's first cell for the fillers that follow in that row.
            if (position % columns == 0) {
                rowFirstViews.put(position, view);
            }
            return view;
        }
    }
}

/*
 * Puts an optional header at position 0 and an optional footer at the last position around the
 * item list, and maps adapter positions to item indexes for view types and binding. Both views are
 * created once, on the first attach to a RecyclerView, so hasHeader and hasFooter must be set
 * before then. Before attach, both count as absent.
 */
package com.raldelor.android.pos.widget.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over items with an optional header (createHeaderView) before and footer
 * (createFooterView) after them; both are built once, when the adapter first needs them.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so they stay clear of the kinds getItemKind returns; a subclass kind must not use
     * these values.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -1001;

    public List<T> items;
    /**
     * Lets the PullRecyclerView ask for the next page at the end of the list.
     */
    public boolean loadMoreEnabled;
    /**
     * Turn the header / footer from createHeaderView / createFooterView off or on.
     */
    public boolean hasHeader = true;
    public boolean hasFooter = true;
    private View headerView;
    private View footerView;
    /**
     * Set once and never reset, so later changes to hasHeader, hasFooter or the create methods
     * have no effect.
     */
    private boolean viewsCreated;

    public HeaderFooterAdapter() {
        this(new ArrayList<T>());
    }

    public HeaderFooterAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected View createHeaderView(ViewGroup parent) {
        return null;
    }

    protected View createFooterView(ViewGroup parent) {
        return null;
    }

    protected int getItemKind(int position) {
        return 0;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Creates the views in the attaching RecyclerView's context; a later attach reuses the same
     * views.
     */
    private void ensureViews(ViewGroup parent) {
        if (!viewsCreated) {
            viewsCreated = true;
            headerView = hasHeader ? createHeaderView(parent) : null;
            footerView = hasFooter ? createFooterView(parent) : null;
        }
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooterPosition(int position) {
        // With a header, 3 items and a footer, the count is 5, so position 4 is the footer.
        return footerView != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        // The item kind gets the item index: in that example, position 2 asks for index 1.
        return getItemKind(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header and footer are single views wrapped in bare holders that are never bound.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not BaseViewHolder, so they skip binding; item holders get
        // the position minus the header count.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(position - headerCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ensureViews(recyclerView);
    }

    /**
     * All three names do a full notifyDataSetChanged.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    public void notifyItemsChanged() {
        notifyDataChanged();
    }
}

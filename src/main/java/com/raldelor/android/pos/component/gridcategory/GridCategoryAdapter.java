/*
 * Adds the header lookups the grid needs: neighbours' getHeaderId values decide where categories
 * start, and getHeaderView is asked only for a category's first position.
 */
package com.raldelor.android.pos.component.gridcategory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a CategoryGridHeadersGridView: consecutive items with the same header id form one
 * category, shown under the header view of its first item.
 */
public interface GridCategoryAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}

/*
 * Lets HeaderFooterAdapter bind rows by item index; only holders of this type receive bind calls,
 * and header rows are left out of the count.
 */
package com.raldelor.android.pos.widget.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of HeaderFooterAdapter: the adapter calls bind with the item index (header excluded).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}

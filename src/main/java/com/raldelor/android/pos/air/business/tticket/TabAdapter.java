/*
 * Draws the container's tabs as a list of text rows and tracks which row is highlighted. Each
 * holder remembers its bound position. A click stores that position as selectedPosition and
 * redraws all rows, so only that row gets the checked background and red text. It then asks the
 * fragment to show that tab's content.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.myd.xiaosan.R;

import unnamed.ViewUtils;

class TabAdapter extends HeaderFooterAdapter<TicketContainterFragment.Tab> {
    /**
     * Index of the highlighted row; it starts at 0, which matches the first tab the container
     * opens.
     */
    int selectedPosition;
    final TicketContainterFragment fragment;

    TabAdapter(TicketContainterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because the holder casts itemView to one.
        return new TabViewHolder(LayoutInflater.from(fragment.getHostContext()).inflate(R.layout.menu_class_son_category_item_layout, parent, false));
    }

    class TabViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView textView;
        private int position;

        public TabViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            textView.setOnClickListener(this);
        }

        @Override
        public void bind(int bind) {
            // Holders are reused across rows, so position is reset on each bind for onClick to
            // read.
            this.position = bind;
            textView.setText(items.get(bind).title);

            this.position = bind;
            if (bind == selectedPosition) {
                ViewUtils.setBackgroundKeepPadding(itemView, R.drawable.bg_air_category_item_checked);
                textView.setTextColor(fragment.getResources().getColor(R.color.system_red));
            } else {
                ViewUtils.setBackgroundKeepPadding(itemView, R.color.white);
                textView.setTextColor(fragment.getResources().getColor(R.color.color_3a3a3a));
            }
        }

        @Override
        public void onClick(View view) {
            selectedPosition = position;
            // A full refresh is needed because the previously highlighted row must also be redrawn
            // with a white background.
            notifyDataSetChanged();
            fragment.selectTab(position);
        }
    }
}

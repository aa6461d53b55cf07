/*
 * Lists SectionRow entries in which rows flagged isSection are drawn with a section holder and all
 * other rows with an item holder. View type 1 marks a section row and 0 marks an item.
 * createGridLayoutManager builds a grid where the header, footer and section rows fill a whole
 * line.
 */
package com.raldelor.android.pos.base;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.raldelor.android.pos.widget.pull.BaseViewHolder;

import unnamed.SectionRow;

public abstract class BaseSectionListFragment<G, T> extends BaseListFragment<SectionRow<G, T>> {

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        BaseViewHolder vh;
        // The switch runs on the view type from getItemType. Type 1 gives a section holder, and 0
        // or any other value gives an item holder, which receives the same type value.
        switch (position) {
            case 1://section
                vh = createSectionHolder(viewGroup);
                break;
            case 0:
            default:
                vh =createItemHolder(viewGroup,position);
                break;
        }
        return vh;
    }

    @Override
    protected int getItemType(int position) {
        SectionRow<G, T> row = items.get(position);
        // A non-section row falls through to the base method, which returns 0.
        return row.isSection ? 1 : super.getItemType(position);//1为section
    }

    public GridLayoutManager createGridLayoutManager(int size) {

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), size);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // For example, with size 3, header, footer and section rows return 3 and span the
                // full line, while items return 1, giving three items per line. Header and footer
                // are tested first.
                if (adapter.isHeaderPosition(position)
                        || adapter.isFooterPosition(position)
                        || isSectionHeader(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        return layoutManager;
    }

    protected boolean isSectionHeader(int position) {
        SectionRow<G, T> row = items.get(position);
        return row.isSection;
    }

    protected abstract BaseViewHolder createSectionHolder(ViewGroup viewGroup);

    protected abstract BaseViewHolder createItemHolder(ViewGroup viewGroup, int position);

}

/*
 * Shows selectable note items grouped under header rows in a four-column grid, plus a custom
 * request view for a second list of requests whose chosen counts live in selectedCounts. setData
 * has to run before the view is set up. initData reads noteModels and selectedItems, and
 * initRecyclerView hands the current items2 and selectedCounts objects to the request view, so
 * replacing items2 later would leave that view bound to the old list. Every tap on a grid item and
 * every change in the request view goes through submitSelection, which merges both kinds of
 * selection and pushes the whole list to the SelectionListener.
 */
package com.raldelor.android.pos.business.common.dialog;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseSectionListFragment;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCustomRequestView;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.db.business.pay.PayConstants;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;
import unnamed.MoneyFormatter;
import unnamed.SectionRow;
import unnamed.CurrencyUtils;

public class MenuPackageItemRequestFragment extends BaseSectionListFragment<NoteModel, NoteItemModel> {
    private View emptyView;
    private OrderDishesCustomRequestView requestView;
    private List<NoteItemModel> items2 = new ArrayList<>();
    private List<NoteModel> noteModels;
    /**
     * Chosen grid items keyed by id. The LinkedHashMap keeps first-insertion order, so submitted
     * items keep the order in which they were first chosen, and re-putting an id only swaps in the
     * new object.
     */
    private LinkedHashMap<Integer, NoteItemModel> selectedItems = new LinkedHashMap<>();
    /**
     * Count per custom request id. SparseIntArray.get returns 0 for an absent key, so only ids
     * stored with a count above zero are submitted.
     */
    private SparseIntArray selectedCounts = new SparseIntArray();
    /**
     * Set only through setData. submitSelection calls it without a check, so setData has to come
     * before any tap or request change.
     */
    private SelectionListener selectionListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu_package_item_request;
    }

    @Override
    protected void initRecyclerView(View contentView) {
        super.initRecyclerView(contentView);
        emptyView = contentView.findViewById(R.id.mRequestEmptyLayout);
        requestView = (OrderDishesCustomRequestView) contentView.findViewById(R.id.mMenuPackageItemCustomRequestView);
        // Any change in the custom request view resubmits the full merged selection, not just the
        // changed request.
        requestView.bindRequests(items2, selectedCounts, new OrderDishesCustomRequestView.RequestChangeListener() {
            @Override
            public void onRequestChanged(NoteItemModel noteItemModel) {
                submitSelection();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setEnablePullToStart(false);
        // Each group adds one header row carrying its index, then one row per note item. For
        // example, groups of 3 and 2 items give 7 rows. Items whose id is already in selectedItems
        // are flagged, so their price shows on first bind.
        if (!ListUtils.isNullOrEmpty(noteModels)) {
            for (int i = 0; i < noteModels.size(); i++) {
                NoteModel groupItem = noteModels.get(i);
                items.add(new SectionRow(groupItem, i));
                for (int j = 0; j < groupItem.itemList.size(); j++) {
                    NoteItemModel item = groupItem.itemList.get(j);
                    if (selectedItems.containsKey(item.id)) {
                        item.selected = true;
                    }
                    items.add(new SectionRow(item));
                }
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return createGridLayoutManager(4);
    }

    @Override
    protected BaseViewHolder createSectionHolder(ViewGroup parent) {
        return new GroupViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_package_item_request_header, parent, false));
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_package_item_request_item, parent, false));
    }

    /**
     * Builds the outgoing list with the chosen grid items first, in map order, then a clone of
     * each custom request whose count is above zero. Each clone is forced to quantity one and its
     * total is recomputed, so a request with count 3 is still sent with num 1. The adapter refresh
     * then redraws the price labels to match the new selected flags.
     */
    private void submitSelection() {
        List<NoteItemModel> models = new ArrayList<>();
        for (Map.Entry<Integer, NoteItemModel> entry : selectedItems.entrySet()) {
            models.add(entry.getValue());
        }
        for (NoteItemModel requestModel : items2) {
            if (selectedCounts.get(requestModel.id) > 0) {
                NoteItemModel item = requestModel.clone();
                item.selected = true;
                item.num = BigDecimal.ONE;
                item.calcTotal();
                models.add(item);
            }
        }
        selectionListener.onSelected(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only hides the request view's keyboard; selectedItems and selectedCounts are left as they
     * are.
     */
    public void clearSelection() {
        requestView.hideKeyboard();
    }

    class GroupViewHolder extends BaseViewHolder {
        private TextView nameLabel;

        public GroupViewHolder(View contentView) {
            super(contentView);
            nameLabel = (TextView) contentView.findViewById(R.id.mRequestGroupItemNameLabel);
        }

        @Override
        public void bind(int position) {
            NoteModel item = items.get(position).group;
            nameLabel.setText(item.name);
        }
    }

    class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView nameLabel;
        private TextView priceLabel;
        private NoteItemModel item;

        public ItemViewHolder(View contentView) {
            super(contentView);
            nameLabel = (TextView) contentView.findViewById(R.id.mRequestItemNoteNameLabel);
            priceLabel = (TextView) contentView.findViewById(R.id.mRequestItemNotePriceLabel);
        }

        @Override
        public void bind(int position) {
            item = items.get(position).item;
            nameLabel.setText(item.name);
            // INVISIBLE rather than GONE keeps the label's space, so a cell does not change height
            // when its item is toggled. The label shows the unit price, not the computed total.
            if (item.selected) {
                priceLabel.setVisibility(View.VISIBLE);
                priceLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(item.price, PayConstants.defaultScale));
            } else {
                priceLabel.setVisibility(View.INVISIBLE);
            }
            nameLabel.setSelected(item.selected);
            // The listener sits on the name label, whose selected state mirrors item.selected, so
            // onClick can branch on v.isSelected().
            nameLabel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A selected item loses one from num on each tap; an unselected one gains one. For
            // example, selected with num 1, a tap gives 0 and the second check deselects and
            // removes it. Selected with num 2, a tap gives 1 and the item stays selected.
            if (v.isSelected()) {
                if (item.num.compareTo(BigDecimal.ZERO) > 0) {
                    item.num = item.num.subtract(BigDecimal.ONE);
                    item.selected = true;
                    item.calcTotal();
                    selectedItems.put(item.id, item);
                }
                // Also catches a selected item whose num was already zero or below, clamping it to
                // zero and dropping it from the map.
                if (item.num.compareTo(BigDecimal.ZERO) <= 0) {
                    item.num = BigDecimal.ZERO;
                    item.selected = false;
                    selectedItems.remove(item.id);
                }
            } else {
                item.num = item.num.add(BigDecimal.ONE);
                item.calcTotal();
                // Adding one can still leave num at zero or below when it started negative; in
                // that case the item is left unselected and removed.
                if (item.num.compareTo(BigDecimal.ZERO) > 0) {
                    selectedItems.put(item.id, item);
                    item.selected = true;
                } else {
                    item.selected = false;
                    selectedItems.remove(item.id);
                }
            }
            submitSelection();
        }
    }

    /**
     * Stores the two lists and the listener by reference. Each entry of the prior selection is
     * added to selectedItems by id, on top of whatever the map already holds. With duplicate ids,
     * the later entry wins.
     */
    public void setData(List<NoteItemModel> requests, List<NoteModel> noteModels, List<NoteItemModel> list, SelectionListener listener) {
        this.items2 = requests;
        this.selectionListener = listener;
        this.noteModels = noteModels;
        if (!ListUtils.isNullOrEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                selectedItems.put(list.get(i).id, list.get(i));
                // items with negative ids are marked in the custom request counts
                if (list.get(i).id < 0) {
                    selectedCounts.put(list.get(i).id, 1);
                }
            }
        }
    }

    /**
     * Receives the complete merged selection after every change, not a difference from the last
     * call.
     */
    public interface SelectionListener {
        public void onSelected(List<NoteItemModel> list);
    }
}

/*
 * Lets the user pick a destination table from a horizontal strip of areas above a five-column grid
 * of tables, both filled from TableViewProcessor.instance. Choosing an area swaps the grid
 * contents: index 0 shows allTables, and other indexes look up tablesByArea by area id. Each table
 * cell is styled from its entry in tableStatuses, and a tap highlights it and passes the table to
 * the listener. setChoiceListener must be called before taps are expected, since it supplies both
 * the listener and the current table id used to disable that table.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.GridSpacingItemDecoration;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.TableViewProcessor;

public class TableChoiceFragment extends BaseFragment {

    private PullRecyclerView areaList;
    private AreaAdapter areaAdapter;
    private PullRecyclerView tableList;
    private TableAdapter tableAdapter;
    public interface OnTableChosenListener {
        void onTableChosen(MtableDBModel table);
    }

    /**
     * Receives the tapped table; when null, taps only move the highlight.
     */
    private OnTableChosenListener listener;
    /**
     * Table of the order being moved; its cell is greyed out and disabled when it is in use.
     */
    private String currentTableId;
    /**
     * Grid index of the highlighted table, or -1 for none. It is reset when the area changes,
     * because indexes then refer to a different list.
     */
    private int selectedTablePosition = -1;

    public void setChoiceListener(OnTableChosenListener listener, String currentTableId) {
        this.listener = listener;
        this.currentTableId = currentTableId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_food_order_turn_table_choice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        //区域
        areaList = (PullRecyclerView) view.findViewById(R.id.mTableAreaPullRecyclerView);
        areaList.setEnablePullToStart(false);
        areaList.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
        areaAdapter = new AreaAdapter();
        areaList.setAdapter(areaAdapter);
        //桌子
        tableList = (PullRecyclerView) view.findViewById(R.id.mTablePullRecyclerView);
        tableList.setEnablePullToStart(false);
        // The spacing decoration's column count of 5 matches the GridLayoutManager span, so the
        // gaps line up with the columns.
        tableList.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.default_gap), 5));
        tableList.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        tableAdapter = new TableAdapter();
        tableList.setAdapter(tableAdapter);

        loadData();
    }

    /**
     * Starts with area index 0 selected and the full table list, matching what a tap on the first
     * area shows.
     */
    private void loadData() {
        areaAdapter.items.addAll(TableViewProcessor.instance.mareas);
        areaAdapter.refresh();

        tableAdapter.items.addAll(TableViewProcessor.instance.allTables);
        tableAdapter.refresh();
    }

    // region 区域

    class AreaAdapter extends HeaderFooterAdapter<MareaDBModel> {
        /**
         * Index of the highlighted area; 0 also selects the all-tables view in onClick.
         */
        public int selectedIndex = 0;

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_area_dailog, parent, false));
        }
    }

    class AreaViewHolder extends BaseViewHolder implements View.OnClickListener {
        private View statusView;
        private TextView titleLabel;
        private TextView unreadCountLabel;
        /**
         * Adapter position remembered at bind time so that onClick knows which area was tapped.
         */
        private int position;

        public AreaViewHolder(View view) {
            super(view);
            this.statusView = view.findViewById(R.id.mTableItemStatus);
            this.titleLabel = (TextView) view.findViewById(R.id.mTableAreaItemTitleLabel);
            this.unreadCountLabel = (TextView) view.findViewById(R.id.mTableAreaItemUnreadCountLabel);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position=position;
            MareaDBModel area = areaAdapter.items.get(position);
            titleLabel.setText(area.fsMAreaName);
            // Both branches set state because holders are recycled; without the else, a reused
            // cell would keep another area's highlight.
            if (position == areaAdapter.selectedIndex) {
                titleLabel.setSelected(true);
                statusView.setVisibility(View.VISIBLE);
            } else {
                titleLabel.setSelected(false);
                statusView.setVisibility(View.GONE);
            }

            // The unread badge appears only for a positive wxMsgCount and is hidden otherwise,
            // again because cells are reused.
            if (area.wxMsgCount > 0) {
                unreadCountLabel.setVisibility(View.VISIBLE);
                unreadCountLabel.setText(String.valueOf(area.wxMsgCount));
            } else {
                unreadCountLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Redraws the strip so the highlight moves, then replaces the grid contents. The grid
            // is cleared first, so an area without tables shows an empty grid.
            areaAdapter.selectedIndex = position;
            areaAdapter.refresh();
            ArrayList<MtableDBModel> tables = null;
            if (areaAdapter.selectedIndex == 0) {
                tables = (ArrayList<MtableDBModel>) TableViewProcessor.instance.allTables;
            } else {
                tables = (ArrayList<MtableDBModel>) TableViewProcessor.instance.tablesByArea.get(areaAdapter.items.get(position).fsMAreaId);
            }
            tableAdapter.items.clear();
            if (CommonUtils.isNotEmpty(tables)) {
                tableAdapter.items.addAll(tables);
            }
            selectedTablePosition = -1;
            tableAdapter.refresh();
        }
    }

    // endregion

    // region 桌子

    class TableAdapter extends HeaderFooterAdapter<MtableDBModel> {

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new TableViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_dinner_order_menu_turn_table, parent, false));
        }
    }

    class TableViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView nameLabel;
        private TextView personNumberLabel;
        private MtableDBModel table;
        private TableStatusBean tableStatus;

        public TableViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
            nameLabel = (TextView) view.findViewById(R.id.mTableItemNameLabel);
            personNumberLabel = (TextView) view.findViewById(R.id.mTableItemPersonNumberLabel);
        }

        @Override
        public void bind(int position) {
            table = tableAdapter.items.get(position);
            nameLabel.setText(table.fsmtablename);

            // A table with no status entry gets an empty TableStatusBean and is drawn as free.
            tableStatus = TableViewProcessor.instance.tableStatuses.get(table.fsmtableid);
            if (tableStatus == null) {
                tableStatus = new TableStatusBean();
            }
            // Re-enables the cell first, because a recycled cell may have been disabled for the
            // current table.
            itemView.setEnabled(true);
            // A table is in use when its status id is "2" or the 4 bit of flag is set; for
            // example, flag 6 (binary 110) has that bit, and flag 3 does not.
            if ("2".equals(tableStatus.fsmtablesteid) || (tableStatus.flag & 4) == 4) {
                //就餐
                if (table.fsmtableid.equals(currentTableId)) {
                    //当前餐桌
                    itemView.setBackgroundResource(R.drawable.shape_table_gray_bg);
                    // The order's own table cannot be chosen as the destination.
                    itemView.setEnabled(false);
                    nameLabel.setTextColor(getResources().getColor(R.color.white));
                    personNumberLabel.setTextColor(getResources().getColor(R.color.white));
                } else {
                    itemView.setBackgroundResource(R.drawable.redff553a_to_e54a31_selector);
                    nameLabel.setTextColor(getResources().getColor(R.color.system_red));
                    personNumberLabel.setTextColor(getResources().getColor(R.color.system_red));
                    // Occupied tables show the guest count, while free ones show the seat count.
                    personNumberLabel.setText(tableStatus.fiCustSum + getString(R.string.see_down));
                }
            } else {
                itemView.setBackgroundResource(R.drawable.shape_border_gray_bg_white);
                nameLabel.setTextColor(getResources().getColor(R.color.color_424242));
                personNumberLabel.setTextColor(getResources().getColor(R.color.color_424242));
                personNumberLabel.setText(table.fiseats + getString(R.string.table_size));
            }

            // Applied last so that the selection highlight overrides the status colours set above.
            if (position == selectedTablePosition) {
                itemView.setBackgroundResource(R.drawable.shape_table_red_bg);
                nameLabel.setTextColor(getResources().getColor(R.color.white));
                personNumberLabel.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            // The index comes from the table bound to this holder; the grid is then redrawn so
            // that bind paints the new highlight before the listener is told.
            selectedTablePosition = tableAdapter.items.indexOf(table);
            tableAdapter.refresh();
            if(listener != null) {
                listener.onTableChosen(table);
            }
        }
    }

    // endregion
}

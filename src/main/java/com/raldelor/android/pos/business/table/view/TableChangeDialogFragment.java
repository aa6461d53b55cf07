/*
 * Lets the user pick a target table for a move, shown as a dialog with a horizontal area strip
 * above a seven-column table grid. The caller must call setTransferArgs before the view is
 * created. Without a handler, the dialog opens the main dinner screen through Navigator and builds
 * no views. Area and table lists are copied from the shared TableViewProcessor instance. Tapping
 * an area refills the grid, and tapping a table passes it to the handler, which reports back
 * through a SuccessCallback whether the dialog should close.
 */
package com.raldelor.android.pos.business.table.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.business.table.transferdish.TableSelectCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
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
import unnamed.Navigator;
import unnamed.SuccessCallback;
import unnamed.TableViewProcessor;

public class TableChangeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Receives the chosen table; it stays null until setTransferArgs runs, and in onViewCreated
     * that null decides whether any views are built.
     */
    private TableSelectCallback transferHandler;
    private TextView titleLabel;
    /**
     * Shown as the dialog title; the exact value "确认转菜" also makes taps on plain tables skip the
     * confirmation prompt.
     */
    private String titleText;
    /**
     * Id of the table the move starts from; a highlighted table with this id is disabled in the
     * grid.
     */
    private String currentTableId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base dialog's cancelable flag before any view exists; initViews sets it again
        // through setDialogCancelable(false).
        cancelable = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table_changed_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a handler a pick could not be reported, so the views are left unbuilt and the
        // main dinner screen is opened instead.
        if (transferHandler == null) {
            Navigator.openMainDinner(getBaseActivity());
        } else {
            initViews(view);
        }
    }

    /**
     * These recyclers and adapters are assigned only in initViews, so they stay null when the
     * handler was missing.
     */
    private PullRecyclerView tableAreaRecycler;
    private PullRecyclerView tableRecycler;
    private TableAreaAdapter areaAdapter;
    private TableAdapter tableAdapter;

    private void initViews(View root) {
        root.findViewById(R.id.mTableItemCloseImg).setOnClickListener(this);
        titleLabel = (TextView) root.findViewById(R.id.change_table_label_tv);
        tableAreaRecycler = (PullRecyclerView) root.findViewById(R.id.mTableAreaPullRecyclerView);
        tableAreaRecycler.setEnablePullToStart(false);
        tableAreaRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));

        areaAdapter = new TableAreaAdapter();
        tableAreaRecycler.setAdapter(areaAdapter);

        tableRecycler = (PullRecyclerView) root.findViewById(R.id.mTablePullRecyclerView);
        tableRecycler.setEnablePullToStart(false);
        // Seven columns; the spacing decoration gets the same count so its gaps line up with the
        // GridLayoutManager.
        tableRecycler.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.default_gap), 7));
        tableRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        tableAdapter = new TableAdapter();
        tableRecycler.setAdapter(tableAdapter);

        setDialogCancelable(false);
        titleLabel.setText(titleText);
        // Fills both adapters last, after each is attached to its recycler.
        loadData();
    }

    /**
     * Appends without clearing, so it relies on running once against freshly created adapters; the
     * grid starts with every table, which matches area index 0 being selected.
     */
    private void loadData() {
        areaAdapter.items.addAll(TableViewProcessor.instance.mareas);
        areaAdapter.notifyDataChanged();
        tableAdapter.items.addAll(TableViewProcessor.instance.allTables);
        tableAdapter.notifyDataChanged();
    }

    class TableAreaAdapter extends HeaderFooterAdapter<MareaDBModel> {
        /**
         * Index 0 stands for all tables: onClick shows allTables for it instead of looking up an
         * area id.
         */
        public int selectedIndex = 0;

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new TableAreaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_area_dailog, parent, false));
        }
    }

    class TableAreaViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * Saved by bind so that onClick knows which area row was tapped.
         */
        private int position;
        private View statusView;
        private TextView titleLabel;
        private TextView unreadCountLabel;

        public TableAreaViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.mTableItemStatus);
            titleLabel = (TextView) itemView.findViewById(R.id.mTableAreaItemTitleLabel);
            unreadCountLabel = (TextView) itemView.findViewById(R.id.mTableAreaItemUnreadCountLabel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            MareaDBModel item = areaAdapter.items.get(position);
            titleLabel.setText(item.fsMAreaName);
            // Only the selected row gets the selected text state and the visible status marker;
            // both are reset otherwise because holders are reused for other rows.
            if (position == areaAdapter.selectedIndex) {
                titleLabel.setSelected(true);
                statusView.setVisibility(View.VISIBLE);
            } else {
                titleLabel.setSelected(false);
                statusView.setVisibility(View.GONE);
            }

            // The badge appears only for a positive count; for example, wxMsgCount 3 shows "3" and
            // 0 hides the badge.
            if (item.wxMsgCount > 0) {
                unreadCountLabel.setVisibility(View.VISIBLE);
                unreadCountLabel.setText(String.valueOf(item.wxMsgCount));
            } else {
                unreadCountLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Marks the tapped area and rebinds every row so the earlier selection loses its
            // marker.
            areaAdapter.selectedIndex = position;
            areaAdapter.notifyDataChanged();
            ArrayList<MtableDBModel> tables;
            if (areaAdapter.selectedIndex == 0) {
                tables = (ArrayList<MtableDBModel>) TableViewProcessor.instance.allTables;
            } else {
                // May give null when tablesByArea has no entry for the area id; only a list that
                // isNotEmpty accepts is copied, otherwise the grid stays empty after the clear.
                tables = (ArrayList<MtableDBModel>) TableViewProcessor.instance.tablesByArea.get(areaAdapter.items.get(position).fsMAreaId);
            }
            tableAdapter.items.clear();
            if (CommonUtils.isNotEmpty(tables)) {
                tableAdapter.items.addAll(tables);
            }
            tableAdapter.notifyDataChanged();
        }
    }

    class TableAdapter extends HeaderFooterAdapter<MtableDBModel> {

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new TableViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_dialog, parent, false));
        }
    }

    class TableViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView nameLabel;
        /**
         * Set in bind and read by onClick, so a click acts on the row's latest binding.
         */
        private MtableDBModel table;
        private TableStatusBean status;

        public TableViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mTableItemNameLabel);
            nameLabel.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.table = tableAdapter.items.get(position);
            nameLabel.setText(table.fsmtablename);
            status = TableViewProcessor.instance.tableStatuses.get(table.fsmtableid);
            // A table with no entry in tableStatuses gets a default bean, so onClick can read its
            // fields without a null check.
            if (status == null) {
                status = new TableStatusBean();
            }
            // Status id "2" or bit 4 of flag selects the table as highlighted; the current table
            // in that state is disabled so it cannot be picked as its own target. The else branch
            // enables the label again, so a recycled holder does not stay disabled.
            if ("2".equals(status.fsmtablesteid) || (status.flag & 4) == 4) {
                if (table.fsmtableid.equals(currentTableId)) {
                    nameLabel.setEnabled(false);
                } else {
                    nameLabel.setEnabled(true);
                    nameLabel.setSelected(true);
                }
            } else {
                nameLabel.setEnabled(true);
                nameLabel.setSelected(false);
            }
        }

        @Override
        public void onClick(View v) {
            // 状态为 "2" 或标记位 4 已置位时不弹确认框
            if ("2".equals(status.fsmtablesteid) || (status.flag & 4) == 4) {
                transferTable(table);
            } else {
                // A title of exactly "确认转菜" skips the prompt; any other title, or an empty one,
                // asks for confirmation first.
                if (CommonUtils.isNotEmpty(titleText) && titleText.equals("确认转菜")) {
                    transferTable(table);
                } else {
                    // Only the confirm button's callback moves the order; the cancel button has no
                    // callback, so the picker stays open.
                    DialogHelper.showTitledMessageWithTwoCallbacks(
                            getBaseActivity(),
                            "确定换到桌台[" + table.fsmtablename + "]吗？", "取消", "确定",
                            new DialogCallback() {
                                @Override
                                public void onClick() {
                                    transferTable(table);
                                }
                            }, null);
                }

            }
        }
    }

    /**
     * Must be called before the dialog is shown: onViewCreated reads the handler and initViews
     * reads the title.
     */
    public void setTransferArgs(TableSelectCallback handler, String currentTableId, String titleText) {
        this.titleText = titleText;
        this.transferHandler = handler;
        this.currentTableId = currentTableId;
    }

    @Override
    public void onClick(View v) {
        // Only the close image registers this listener, so a click here always closes the dialog
        // without a move.
        dismissSafely();
    }

    public void transferTable(MtableDBModel table) {
        // The dialog closes only on success; on failure it stays open so another table can be
        // picked, and the message is not shown here.
        transferHandler.onTableSelected(table, new SuccessCallback() {

            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    dismissSafely();
                }
            }
        });
    }
}

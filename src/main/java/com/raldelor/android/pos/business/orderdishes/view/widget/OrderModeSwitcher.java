/*
 * Controls the mode bar of the ordering and checkout screen. The dinner view shows a horizontal
 * list of table areas; the fast-food view shows a horizontal list of bill sources and an
 * open-order button. bindViews must run first: it finds the views, builds both adapters and calls
 * refreshMode, which picks the starting mode from PosSession's retail flag and hostCls. switchMode
 * sets currentMode, toggles which list and button are visible, and saves the mode under preference
 * key 998, which restoreSavedMode reads back. Area and bill-source taps store the selection in
 * public fields and tell other screens through DriverBus; tab and open-button clicks go to the
 * OrderModeListener.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.BillSources;
import unnamed.PreferenceStore;
import unnamed.TableViewProcessor;

/**
 * 点菜—收银界面模式切换器（正餐/快餐）
 */
public class OrderModeSwitcher implements View.OnClickListener {
    private LinearLayout modeContainer;
    private TextView dinnerTab;
    private TextView fastfoodTab;
    private TextView airOrderTips;
    private TextView fastfoodOpenButton;
    private RecyclerView areaRecycler;
    private RecyclerView billSourceRecycler;
    private BaseRecyclerAdapter<MareaDBModel> areaAdapter;
    private BaseRecyclerAdapter<BillSourceDBModel> billSourceAdapter;

    private OrderModeListener listener;
    private List<BillSourceDBModel> billSources = new ArrayList<BillSourceDBModel>();
    //当前选中的区域
    public int selectedAreaIndex = 0;
    //当前选中的订单来源
    public String selectedBillSourceId = "-1";
    //当前的点菜-收银界面模式
    public int currentMode = 0;

    public void setListener(OrderModeListener listener) {
        this.listener = listener;
    }

    public void bindViews(Context context, View parentView) {
        modeContainer = (LinearLayout) parentView.findViewById(R.id.lyt_order_model);
        dinnerTab = (TextView) parentView.findViewById(R.id.tv_dinner);
        fastfoodTab = (TextView) parentView.findViewById(R.id.tv_fastfood);
        airOrderTips = (TextView) parentView.findViewById(R.id.tv_air_order_model_tips);
        fastfoodOpenButton = (TextView) parentView.findViewById(R.id.tv_fastfood_open);
        areaRecycler = (RecyclerView) parentView.findViewById(R.id.rv_areas);
        billSourceRecycler = (RecyclerView) parentView.findViewById(R.id.rv_billsource);

        billSources.addAll(PosSession.getInstance().billSources);

        // The bill-source row shows PosSession's payBillSources with the entry from
        // BillSources.createAllSource inserted at position 0; inserting into this new list leaves
        // the session's own list unchanged.
        List<BillSourceDBModel> newBillSources = new ArrayList<BillSourceDBModel>();
        newBillSources.addAll(PosSession.getInstance().payBillSources);
        newBillSources.add(0, BillSources.createAllSource());

        // No items are given to the area adapter here; reloadAreas supplies them from
        // TableViewProcessor.
        createAreaAdapter(context);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        areaRecycler.setLayoutManager(horizontalLayoutManagaer);
        areaRecycler.setAdapter(areaAdapter);
        areaRecycler.setHasFixedSize(true);

        createBillSourceAdapter(context);
        billSourceAdapter.setItems(newBillSources);
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        billSourceRecycler.setLayoutManager(horizontalLayoutManagaer2);
        billSourceRecycler.setAdapter(billSourceAdapter);
        billSourceRecycler.setHasFixedSize(true);

        dinnerTab.setOnClickListener(this);
        fastfoodTab.setOnClickListener(this);
        fastfoodOpenButton.setOnClickListener(this);
        //初始化点菜界面默认一进来显示什么模式
        refreshMode();
    }

    /**
     * 初始化模式（正餐/快餐/自由切换）
     */
    public void refreshMode() {
        // In retail mode, hostCls 0 gives dinner and 1 gives fast food, each with a visible tip
        // label and the mode bar hidden. Otherwise 11 and 12 give dinner and 13 fast food, all
        // without a tip. 14 restores the last saved mode with the bar shown. Any other hostCls
        // value leaves the views and currentMode as they were.
        if (PosSession.getInstance().isRetailMode()) {
            switch (PosSession.getInstance().hostCls) {
                case 0:
                    showDinnerMode();
                    break;
                case 1:
                    showFastfoodMode();
                    break;
            }
        } else {
            switch (PosSession.getInstance().hostCls) {
                case 11:
                case 12:
                    applyDinnerWithoutTips();
                    break;
                case 13:
                    applyFastfoodWithoutTips();
                    break;
                case 14:
                    //初始化时需要读取保存的状态是正餐还是快餐
                    restoreSavedMode();
                    break;
            }
        }
    }

    /**
     * 开启正餐模式,同时出现右上方提示
     */
    private void showDinnerMode() {
        switchMode(0);
        // Like the other fixed setups, this hides the mode bar; the tip text names the fixed mode.
        modeContainer.setVisibility(View.GONE);
        airOrderTips.setVisibility(View.VISIBLE);
        airOrderTips.setText("桌台单");
    }

    /**
     * 开启快餐模式,同时出现右上方提示
     */
    private void showFastfoodMode() {
        switchMode(1);
        modeContainer.setVisibility(View.GONE);
        airOrderTips.setVisibility(View.VISIBLE);
        airOrderTips.setText("快餐单");
    }

    /**
     * 切换到正餐模式，同时右方不显示提示
     */
    private void applyDinnerWithoutTips() {
        switchMode(0);
        modeContainer.setVisibility(View.GONE);
        airOrderTips.setVisibility(View.GONE);
    }

    /**
     * 切换到快餐模式，同时右方不显示提示
     */
    private void applyFastfoodWithoutTips() {
        switchMode(1);
        modeContainer.setVisibility(View.GONE);
        airOrderTips.setVisibility(View.GONE);
    }

    /**
     * 开启自由切换模式,恢复上次点菜模式缓存
     */
    private void restoreSavedMode() {
        // An empty value, or "Dinner", gives dinner; any other stored text, such as the "FastFood"
        // written by switchMode, gives fast food. Because switchMode saves the mode, this call
        // writes the chosen value back.
        String mode = PreferenceStore.getValue(998);
        if (TextUtils.isEmpty(mode) || TextUtils.equals("Dinner", mode)) {
            switchMode(0);
        } else {
            switchMode(1);
        }
        // Of the four setups in refreshMode, only this one makes the mode bar visible.
        modeContainer.setVisibility(View.VISIBLE);
        airOrderTips.setVisibility(View.GONE);
    }

    private void createAreaAdapter(Context context) {
        // Both lists use the item_areas layout; each item's selected state is derived from the
        // stored index at bind time.
        areaAdapter = new BaseRecyclerAdapter<MareaDBModel>(context, R.layout.item_areas) {

            @Override
            public boolean onItemClick(View view, MareaDBModel item, int position) {
                // A tap only takes effect once a listener is set, although the listener itself is
                // not called; the change is sent over DriverBus instead.
                if (listener != null) {
                    AppLog.writeLog("点菜收银界面->切换餐区：" + item.fsMAreaName, "", "", "1000", "");
                    // Re-tapping the selected area does nothing. A new index goes to
                    // dinnerTables/selectionArea, and the list is rebound so the highlight and
                    // status marker move to the new row.
                    if (selectedAreaIndex != position) {
                        selectedAreaIndex = position;
                        //切换桌台分区
                        DriverBus.callDriver("dinnerTables/selectionArea", selectedAreaIndex);
                        //刷新数据
                        notifyDataChanged();
                    }
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, MareaDBModel item, int position) {
                boolean isCheck = selectedAreaIndex == position;
                holder.setText4(R.id.tv_category_name, item.fsMAreaName);
                holder.findView(R.id.tv_category_name).setSelected(isCheck);
                // The badge count is looked up by fsMAreaId in TableViewProcessor's tableCounts; a
                // missing entry counts as 0, and the badge shows only for values above 0.
                Integer unRendOrderCount = TableViewProcessor.instance.tableCounts.get(item.fsMAreaId);
                if (unRendOrderCount == null) {
                    unRendOrderCount = 0;
                }

                if (unRendOrderCount > 0) {
                    holder.findView(R.id.tv_unrenad_count).setVisibility(View.VISIBLE);
                    ((TextView) holder.findView(R.id.tv_unrenad_count)).setText(String.valueOf(unRendOrderCount));
                } else {
                    holder.findView(R.id.tv_unrenad_count).setVisibility(View.GONE);
                }
                if (isCheck) {
                    holder.findView(R.id.mTableItemStatus).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.mTableItemStatus).setVisibility(View.GONE);
                }
            }
        };
    }

    private void createBillSourceAdapter(Context context) {
        billSourceAdapter = new BaseRecyclerAdapter<BillSourceDBModel>(context, R.layout.item_areas) {

            @Override
            public boolean onItemClick(View view, BillSourceDBModel item, int position) {
                if (listener != null) {
                    AppLog.writeSimpleLog("切换订单来源：" + item.fsBillSourceName, "1000");
                    // Bill sources are matched by fsBillSourceId string, so re-tapping the
                    // selected one sends nothing.
                    if (!TextUtils.equals(selectedBillSourceId, item.fsBillSourceId)) {
                        selectedBillSourceId = item.fsBillSourceId;
                        DriverBus.callDriver("fastfoodOrders/selectionBillSource", item.fsBillSourceId);
                        notifyDataChanged();
                    }
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, BillSourceDBModel item, int position) {
                boolean isChecked = TextUtils.equals(selectedBillSourceId, item.fsBillSourceId);
                holder.setText4(R.id.tv_category_name, item.fsBillSourceName);
                holder.findView(R.id.tv_category_name).setSelected(isChecked);
                // Bill-source rows never show the count badge.
                holder.findView(R.id.tv_unrenad_count).setVisibility(View.GONE);

                if (isChecked) {
                    holder.findView(R.id.mTableItemStatus).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.mTableItemStatus).setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Tab clicks switch modes and notify the listener only when the mode actually changes, so
        // tapping the current tab only writes a log line.
        switch (v.getId()) {
            case R.id.tv_dinner://点击切换到正餐
                AppLog.writeLog("点菜收银界面->点击了桌台单", "", "", "1000", "");
                if (currentMode != 0) {
                    switchMode(0);
                    if (listener != null) {
                        listener.onDinnerSelected();
                    }
                }
                break;
            case R.id.tv_fastfood://点击切换到快餐
                AppLog.writeLog("点菜收银界面->点击了快餐单", "", "", "1000", "");
                if (currentMode != 1) {
                    switchMode(1);
                    if (listener != null) {
                        listener.onFastfoodSelected();
                    }
                }
                break;
            case R.id.tv_fastfood_open://点击了快餐模式下的开单按钮
                AppLog.writeLog("点菜收银界面->点击了开单", "", "", "1000", "");
                if (listener != null) {
                    // The listener receives the bill-source id currently held in
                    // selectedBillSourceId.
                    listener.onOpenOrder(getSelectedBillSourceId());
                }
                break;
        }
    }

    /**
     * 主动切换当前状态
     *
     * @param newMode 新模式
     */
    private void switchMode(int newMode) {
        // Mode 0 shows the area list and hides the bill-source list and the open button; mode 1
        // does the reverse. Each branch saves the mode name under key 998, so every call,
        // including those from refreshMode, overwrites the saved choice. Any other value sets
        // currentMode but changes no view.
        currentMode = newMode;
        switch (currentMode) {
            case 0://切换到正餐模式
                AppLog.writeLog("点菜收银界面->进入正餐模式", "", "", "1000", "");
                dinnerTab.setSelected(true);
                fastfoodTab.setSelected(false);
                areaRecycler.setVisibility(View.VISIBLE);
                billSourceRecycler.setVisibility(View.GONE);
                fastfoodOpenButton.setVisibility(View.GONE);
                fastfoodTab.setCompoundDrawables(null, null, null, null);
                PreferenceStore.setValue(998, "Dinner");
                break;

            case 1://切换到快餐模式
                AppLog.writeLog("点菜收银界面->进入快餐模式", "", "", "1000", "");
                areaRecycler.setVisibility(View.GONE);
                fastfoodOpenButton.setVisibility(View.VISIBLE);
                billSourceRecycler.setVisibility(View.VISIBLE);
                fastfoodTab.setSelected(true);
                dinnerTab.setSelected(false);
                dinnerTab.setCompoundDrawables(null, null, null, null);
                PreferenceStore.setValue(998, "FastFood");
                break;
        }
    }

    /**
     * 模式切换的回调接口
     */
    public interface OrderModeListener {

        /**
         * 点击开单
         */
        void onOpenOrder(String selectedBillSourceId);

        /**
         * 选中快餐
         */
        void onFastfoodSelected();

        /**
         * 选中正餐
         */
        void onDinnerSelected();
    }

    /**
     * 重新加载桌台区域数据
     */
    public void reloadAreas() {
        // Sets the areas from TableViewProcessor and rebinds them, then sends the count stored
        // under "all" to main/refreshMsg, using 0 when that entry is absent. selectedAreaIndex is
        // kept as a position, so it keeps pointing at the same position if the list changes.
        areaAdapter.setItems(TableViewProcessor.instance.mareas);
        refreshAdapters();
        Integer totalTableOrderCount = TableViewProcessor.instance.tableCounts.get("all");
        DriverBus.callDriver("main/refreshMsg", totalTableOrderCount == null ? Integer.valueOf(0) : totalTableOrderCount);
    }

    /**
     * 刷新适配器列表
     */
    public void refreshAdapters() {
        // Only the area adapter is rebound here; the bill-source list is not refreshed by this
        // call.
        areaAdapter.notifyDataChanged();
    }

    /**
     * Returns the same value as the public field, which starts at "-1" until a bill source is
     * tapped.
     */
    public String getSelectedBillSourceId() {
        return selectedBillSourceId;
    }
}

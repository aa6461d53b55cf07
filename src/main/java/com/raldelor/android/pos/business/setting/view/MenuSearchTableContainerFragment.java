/*
 * Lists the tables returned for a menu item chosen in a child MenuSearchFragment, which reaches
 * this fragment over DriverBus. On view creation, a background task reads the menu items joined
 * with their units from the local SQLite database and hands them to the child. A click is logged,
 * then MenuSearchLoader fetches the matching tables asynchronously. showTables then refills the
 * list adapter and writes a title with the count and dish name in red.
 */
package com.raldelor.android.pos.business.setting.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.pos.db.business.table.MenuSearchTableModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BackgroundTask;
import unnamed.BaseListAdapter;
import unnamed.BusMethod;
import unnamed.DateUtils;
import unnamed.DateUtils2;
import unnamed.MenuSearchLoader;
import unnamed.ResultCallback5;
import unnamed.TaskRunner;
import unnamed.ViewHolder;

public class MenuSearchTableContainerFragment extends BaseFragment implements DriverModule {

    /**
     * Shares its prefix with the bus method name "searchtable/clickMenuItem" that
     * MenuSearchFragment calls.
     */
    @Override
    public String getModuleName() {
        return "searchtable";
    }

    private MenuSearchFragment searchFragment;
    private ListView tableListView;
    private BaseListAdapter tableAdapter;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_search_menutable_layout, container, false);
        // The child is created here, before onViewCreated, so the background query below always
        // has a fragment to hand its items to.
        searchFragment = new MenuSearchFragment();
        FragmentHelper.attachFragment(getChildFragmentManager(), searchFragment, searchFragment.tag, R.id.menuSearchLayout);
        tableListView = (ListView) view.findViewById(R.id.menuTableListView);
        View viewEmpty = view.findViewById(R.id.viewEmpty);
        titleView = (TextView) view.findViewById(R.id.tvTitleMenu);
        // The empty view shows while there are no table rows, including before the first click.
        tableListView.setEmptyView(viewEmpty);
        initAdapter();
        // Registered so that MenuSearchFragment's "searchtable/clickMenuItem" calls reach
        // onClickMenuItem.
        DriverBus.register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //读取所有菜品
        BackgroundTask task = new BackgroundTask() {
            @Override
            public Object doWork() {
                // Selects menu items with fiStatus '1' and kind 1 or 4 whose unit status is not
                // '13'. The inner join yields one row per item and unit pair, so an item with two
                // units appears twice.
                String sql = "select  tbmenuitem.fiItemCd,tbmenuitem.fsHelpCode,tbmenuitem.fsItemId,tbmenuitem.fsItemName," +
                        "tbMenuItemUint.fdSalePrice,tbMenuItemUint.fsOrderUint,tbMenuItemUint.fiOrderUintCd,tbMenuItemUint.fiStatus as unitstatus,tbMenuItemUint.fdInvQty as unitLeft from tbmenuitem inner join tbMenuItemUint on " +
                        "tbmenuitem.fiItemCd=tbMenuItemUint.fiItemCd where tbmenuitem.fiStatus='1' and tbMenuItemUint.fiStatus<>'13' and tbmenuitem.fiItemKind in ('1', '4') ";
                List<SellListModel> list = SqliteQuery.queryList("mwclient.sqlite", sql, SellListModel.class);
                // Called off the main thread; updateItems reposts itself to the main looper before
                // touching the adapter.
                searchFragment.updateItems(list);
                return null;
            }
        };
        TaskRunner.run(task);
    }

    @BusMethod(name = "searchtable/clickMenuItem")
    private void onClickMenuItem(final SellListModel item) {
        AppLog.writeLog("根据菜品搜索桌台的菜品信息-->[" + item.fsItemId + item.fsItemName + "]", "", "", "6001", "");
        MenuSearchLoader.loadMenuSearchTable(item.fiItemCd, item.fiOrderUintCd, new ResultCallback5<List<MenuSearchTableModel>>() {
            @Override
            public void onResult(List<MenuSearchTableModel> bean) {
                showTables(bean, item);
            }
        });
    }

    /**
     * The list handed to tableAdapter at construction. showTables edits it in place instead of
     * replacing it.
     */
    private List<MenuSearchTableModel> tableItems = new ArrayList<>();

    private void initAdapter() {
        tableAdapter = new BaseListAdapter<MenuSearchTableModel>(getHostContext(), tableItems, R.layout.setting_serarch_menutable_item) {
            @Override
            public void convert(ViewHolder holder, MenuSearchTableModel model, int position) {
                // Missing area, table and creator names show as "--".
                holder.setText2(R.id.tvMareaid, TextUtils.isEmpty(model.fsMAreaName) ? "--" : model.fsMAreaName);
                holder.setText2(R.id.tvTableNo, TextUtils.isEmpty(model.fsMTableName) ? "--" : model.fsMTableName);
                holder.setText2(R.id.tvCreateUserName, TextUtils.isEmpty(model.fsCreateUserName) ? "--" : model.fsCreateUserName);
                holder.setText2(R.id.tvBrandNo, model.fiselltype == 0 ? "--" : model.fsMealNumber);
                // Rows with fiselltype 0 show no brand number and time from fsopenhstime. Other
                // rows show fsMealNumber and time from fast_opentime.
                if (model.fiselltype == 0) {
                    holder.setText2(R.id.tvBrandNo, "--");
                    holder.setText2(R.id.tvSellTime, formatSellTime(model.fsopenhstime));
                } else {
                    holder.setText2(R.id.tvBrandNo, model.fsMealNumber);
                    holder.setText2(R.id.tvSellTime, formatSellTime(model.fast_opentime));
                }
            }

            // Minutes since the table was opened, capped at a single "exceeded" label after 60
            private String formatSellTime(String openTime) {
                // Stays empty when openTime is empty or cannot be parsed. Example: a table opened
                // 25 minutes ago gives 25 followed by the minute string, and 61 minutes or more
                // gives the exceeded string.
                String sellTime = "";
                if (!TextUtils.isEmpty(openTime)) {
                    try {
                        int minute = DateUtils2.minutesBetween(openTime, DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                        sellTime = minute <= 60 ? minute + getString(R.string.setting_minute) : getString(R.string.setting_minute_exceed);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                return sellTime;
            }
        };
        tableListView.setAdapter(tableAdapter);
    }

    private void showTables(List<MenuSearchTableModel> list, SellListModel item) {
        tableItems.clear();
        tableItems.addAll(list);
        tableAdapter.notifyDataSetChanged();
        // With results, the title reads prefix, count, middle text and dish name. With none, the
        // title is cleared and the list shows its empty view.
        if (list.size() > 0) {
            setHighlightedTitle(titleView, getString(R.string.setting_tableserach_prefix), list.size() + "", getString(R.string.setting_tablesearch_ofterfix), item.fsItemName);
        } else {
            titleView.setText("");
        }
    }

    /**
     * Colours the four joined parts black, red, black and red by their offsets. Example: a 4-char
     * prefix, count "3" and a 5-char middle give red from 4 to 5, black from 5 to 10, and red from
     * 10 to the end. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a boundary out of the
     * neighbouring colour.
     */
    private void setHighlightedTitle(TextView tv, String prefix, String highligted, String middle, String suffix) {
        String title = prefix + highligted + middle + suffix;
        SpannableString spanString = new SpannableString(title);
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.RED), prefix.length(), prefix.length() + highligted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), prefix.length() + highligted.length(), prefix.length() + highligted.length() + middle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.RED), prefix.length() + highligted.length() + middle.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }


}

/*
 * Shows one business day's takeout orders from two sources as a list with a detail pane, and tabs
 * switch between the sources. Selecting a tab clears the list and the pane and asks
 * TakeOutOrderLoader to load that source for the session's business date. The loader later
 * triggers one of the two bus methods, which copy its list into the adapter only if that tab is
 * still current. Tapping a row builds or reuses the matching detail view and shows it in the pane.
 * The fragment registers on DriverBus once its view exists and unregisters itself and both detail
 * views when the view is destroyed.
 */
package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.message.processor.netOrder.NetOrderDetailView;
import com.raldelor.android.pos.business.message.processor.wechatOrder.WechatOrderDetailView;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.tab.TabLayout;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BusMethod;
import unnamed.ViewHolder;

/**
 * 外卖平台对接订单记录：平台外卖、微信外卖两个页签，左侧订单列表，右侧订单详情。
 * 数据由 TakeOutOrderLoader 拉取，拉取完成后它经总线 billTakeOut/refresh... 通知本页刷新，
 * 所以本页显示期间以 "billTakeOut" 模块注册在总线上。
 */
public class BillTakeOutFragment extends HomeFragment implements DriverModule {

    /**
     * Holds the loaded lists, tempAppOrders and wechatOrders, that the bus methods read from.
     */
    private final TakeOutOrderLoader loader = new TakeOutOrderLoader();

    /**
     * 0 平台外卖，1 微信外卖
     */
    private int currentTab = -1;

    /**
     * Backing list of the adapter; both order types can be in it, so each row checks its item's
     * type when drawn.
     */
    private final List<Object> orders = new ArrayList<>();

    private BaseListAdapter<Object> adapter;

    private TabLayout tabLayout;

    private FrameLayout detailLayout;

    private NetOrderDetailView netOrderDetailView;

    private WechatOrderDetailView wechatOrderDetailView;

    @Override
    public String getModuleName() {
        return "billTakeOut";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bill_takeout, container, false);
        TitleBar titleBar = (TitleBar) root.findViewById(R.id.takeout_title_bar);
        // Only a page of its own has a title bar; as a tab of the bill page it has none.
        if (getParentFragment() == null) {
            titleBar.setTitle("外卖订单");
            titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
                @Override
                public void onClick2() {
                    dismissSelf();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }
        tabLayout = (TabLayout) root.findViewById(R.id.takeout_tab_layout);
        ListView listView = (ListView) root.findViewById(R.id.takeout_order_list);
        adapter = new BaseListAdapter<Object>(getActivity(), orders, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                // Anything that isn't a TempAppOrder is cast to WechatOrderModel, which matches
                // the two lists the refresh methods put in.
                if (item instanceof TempAppOrder) {
                    TempAppOrder order = (TempAppOrder) item;
                    viewHolder.setText(android.R.id.text1, order.orderId + "  " + order.orderTakeawaySource
                            + "  " + order.optOrderStatus() + "  " + order.total.toPlainString());
                } else {
                    WechatOrderModel order = (WechatOrderModel) item;
                    viewHolder.setText(android.R.id.text1, order.fsorderno + "  " + order.fscreatetime + "  " + order.optStatus());
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(adapter.getItem(position));
            }
        });
        detailLayout = (FrameLayout) root.findViewById(R.id.takeout_detail_layout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first tab is selected, so the loader's completion call for that
        // first load has a receiver.
        DriverBus.register(this);
        ArrayList<TabLayout.TabView.TabItem> tabs = new ArrayList<>();
        tabs.add(new TabLayout.TabView.TabItem("平台外卖", null));
        tabs.add(new TabLayout.TabView.TabItem("微信外卖", null));
        tabLayout.setTabs(tabs, new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int index, TabLayout.TabView.TabItem tab) {
                currentTab = index;
                // The list is emptied at once so rows of the previous source don't show while the
                // new source loads.
                orders.clear();
                adapter.notifyDataSetChanged();
                detailLayout.removeAllViews();
                // Both lists are of the current business date.
                if (index == 0) {
                    loader.loadNetOrders(BillTakeOutFragment.this, PosSession.getInstance().businessDate, "");
                } else {
                    loader.loadWechatOrders(BillTakeOutFragment.this, PosSession.getInstance().businessDate);
                }
            }
        }, true);
        tabLayout.setCurrentTab(0);
    }

    @Override
    public void onDestroyView() {
        DriverBus.unregister(this);
        // The detail views register themselves when built and never unregister.
        DriverBus.unregister(netOrderDetailView);
        DriverBus.unregister(wechatOrderDetailView);
        // Nulling the detail views makes the next view build fresh ones for its activity.
        netOrderDetailView = null;
        wechatOrderDetailView = null;
        super.onDestroyView();
    }

    @BusMethod(name = "billTakeOut/refreshNetOrderList", uiThread = true)
    public void refreshNetOrderList() {
        // Skipped unless the platform tab is current, including while currentTab is still -1, so a
        // late result for a tab the user has left doesn't overwrite the other list.
        if (currentTab == 0) {
            // The adapter gets a new list holding the loader's orders, not the loader's own list.
            adapter.replaceItems(new ArrayList<Object>(loader.tempAppOrders));
            adapter.notifyDataSetChanged();
        }
    }

    @BusMethod(name = "billTakeOut/refreshWechatOrderList", uiThread = true)
    public void refreshWechatOrderList() {
        // The same guard for the WeChat tab, index 1.
        if (currentTab == 1) {
            adapter.replaceItems(new ArrayList<Object>(loader.wechatOrders));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 订单详情，可在此接单、拒单、配送（三方订单提示窗把用户带到这里处理订单）
     */
    private void showDetail(Object item) {
        View detail;
        if (item instanceof TempAppOrder) {
            // Each detail view is built once per fragment view and reused; each tap only changes
            // its order.
            if (netOrderDetailView == null) {
                netOrderDetailView = new NetOrderDetailView(getActivity());
                netOrderDetailView.setHost(this);
            }
            netOrderDetailView.setOrder((TempAppOrder) item);
            detail = netOrderDetailView;
        } else if (item instanceof WechatOrderModel) {
            if (wechatOrderDetailView == null) {
                wechatOrderDetailView = new WechatOrderDetailView(getActivity());
                wechatOrderDetailView.setHost(this);
            }
            wechatOrderDetailView.setOrder((WechatOrderModel) item);
            detail = wechatOrderDetailView;
        } else {
            // Other item types show nothing and leave the pane as it was.
            return;
        }
        // The view is swapped in only when another view, or none, is showing, so tapping rows of
        // the same type keeps it attached and just updates its order.
        if (detail.getParent() != detailLayout) {
            detailLayout.removeAllViews();
            detailLayout.addView(detail);
        }
    }

    @Override
    public boolean onKeyBack() {
        dismissSelf();
        return true;
    }
}

/*
 * Home-page message centre with a tab bar of five message kinds, a list of the current tab's
 * messages for the business date, and a detail pane for the chosen message. Selecting a tab clears
 * the list and the detail pane, then loadMessages picks the API for that tab. listCallback fills
 * the shared messages list and drops replies that arrive after the tab changed or after the view
 * is gone. Tapping a row builds or reuses one detail view per tab and shows it in detailLayout.
 * While the view exists the fragment is registered on DriverBus, whose BusMethod calls update tab
 * counts, reload the list or replace one net order.
 */
package com.raldelor.android.pos.business.message;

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
import com.raldelor.android.pos.business.message.processor.netOrder.NetOrderHelper;
import com.raldelor.android.pos.business.message.processor.order.MessageOrderDetailView;
import com.raldelor.android.pos.business.message.processor.pay.MessagePayDetailView;
import com.raldelor.android.pos.business.message.processor.wechatOrder.WechatOrderApi;
import com.raldelor.android.pos.business.message.processor.wechatOrder.WechatOrderDetailView;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.db.business.message.MessageOrderBean;
import com.raldelor.android.pos.db.business.message.MessagePayBean;
import com.raldelor.android.pos.db.business.message.MessageSystemBean;
import com.raldelor.android.pos.widget.tab.TabLayout;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BusMethod;
import unnamed.MessageApi;
import unnamed.QrCallback;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 首页的消息中心（main/jump 7）：订单消息、支付消息(秒付)、微信外卖、外卖网单、系统消息五个页签，
 * 左侧为当前页签的消息列表，右侧为所选消息的详情页。
 * 显示期间以 "messageV2" 模块注册在总线上，接收未处理数量(messageUndealTip)与刷新通知。
 */
public class MessageV2Fragment extends HomeFragment implements DriverModule {

    /**
     * 下次打开时选中的页签（1 秒付，3 外卖网单），在 main/jump 之前设置，用后复位为 0
     */
    public static int targetTab = 0;

    /**
     * Index of the selected tab: 0 order, 1 pay, 2 WeChat, 3 net order, 4 system; it is -1 until
     * the first selection and also indexes detailViews.
     */
    private int currentTab = -1;

    /**
     * Holds items of mixed types, all of the current tab's type; describe and showDetail dispatch
     * on the runtime class.
     */
    private final List<Object> messages = new ArrayList<>();

    private BaseListAdapter<Object> adapter;

    private TabLayout tabLayout;

    private FrameLayout detailLayout;

    /**
     * 各页签的详情页，按页签下标，用到时才建
     */
    private final View[] detailViews = new View[4];

    @Override
    public String getModuleName() {
        return "messageV2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_v2, container, false);
        tabLayout = (TabLayout) root.findViewById(R.id.message_tab_layout);
        ListView listView = (ListView) root.findViewById(R.id.message_list);
        // Each row is one line of text built by describe.
        adapter = new BaseListAdapter<Object>(getActivity(), messages, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                viewHolder.setText(android.R.id.text1, describe(item));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(adapter.getItem(position));
            }
        });
        detailLayout = (FrameLayout) root.findViewById(R.id.message_detail_layout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister call in onDestroyView, so bus methods can reach this module
        // only while its view exists.
        DriverBus.register(this);
        ArrayList<TabLayout.TabView.TabItem> tabs = new ArrayList<>();
        // The order of these names fixes the tab indexes used by loadMessages, showDetail,
        // createDetailView and messageUndealTip.
        for (String name : new String[]{"订单消息", "支付消息", "微信外卖", "外卖订单", "系统消息"}) {
            tabs.add(new TabLayout.TabView.TabItem(name, null));
        }
        tabLayout.setTabs(tabs, new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int index, TabLayout.TabView.TabItem tab) {
                // currentTab is set before loading, so listCallback can drop replies meant for the
                // previously selected tab.
                currentTab = index;
                messages.clear();
                adapter.notifyDataSetChanged();
                detailLayout.removeAllViews();
                loadMessages();
            }
        }, true);
        // Reading and resetting together makes targetTab apply to one opening only. For example,
        // targetTab 3 opens the net order tab once, and the next opening falls back to tab 0.
        int tab = targetTab;
        targetTab = 0;
        tabLayout.setCurrentTab(tab);
        // 各页签的未处理数量
        MessageApi.reportUnDealCount(PosSession.getInstance().businessDate);
    }

    @Override
    public void onDestroyView() {
        DriverBus.unregister(this);
        // The detail views register themselves when built and never unregister.
        for (View detail : detailViews) {
            if (detail != null) {
                DriverBus.unregister((DriverModule) detail);
            }
        }
        // Clearing the array makes the next view creation build fresh detail views instead of
        // reusing ones tied to the old view.
        Arrays.fill(detailViews, null);
        super.onDestroyView();
    }

    /**
     * 按当前页签拉取当日（营业日）的消息
     */
    private void loadMessages() {
        // Every tab is queried for the same business date, taken from PosSession.
        String businessDate = PosSession.getInstance().businessDate;
        switch (currentTab) {
            case 0:
                MessageApi.queryOrderMessages(businessDate, this.<MessageOrderBean>listCallback(0));
                break;
            case 1:
                MessageApi.queryPayMessages(businessDate, this.<MessagePayBean>listCallback(1));
                break;
            case 2:
                WechatOrderApi.fetchAllOrders(businessDate, this.<WechatOrderModel>listCallback(2));
                break;
            case 3:
                NetOrderHelper.getAllNetOrders(businessDate, this.<TempAppOrder>listCallback(3));
                break;
            // Tab 4 and any other index land here, and the callback is tagged 4, so the reply is
            // shown only when currentTab is 4.
            default:
                MessageApi.querySystemMessages(businessDate, this.<MessageSystemBean>listCallback(4));
                break;
        }
    }

    /**
     * A reply is shown only if its tab is still the current one and the page is still up.
     */
    private <T> QrCallback<List<T>> listCallback(final int tab) {
        return new QrCallback<List<T>>() {
            @Override
            public void onResult(boolean success, int errCode, String errMsg, List<T> data) {
                // For example, tab 0 starts loading and the user switches to tab 2 before the
                // reply arrives. Tab 0 does not equal currentTab 2, so the late order list is
                // dropped and cannot overwrite the WeChat list.
                if (tab != currentTab || getView() == null) {
                    return;
                }
                // A failure still replaces the list: with null data the list is empty after the
                // toast.
                if (!success) {
                    ToastUtils.showToast(errMsg);
                }
                messages.clear();
                if (data != null) {
                    messages.addAll(data);
                }
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Builds the row text from type-specific fields joined by two spaces. Any type not matched is
     * cast to TempAppOrder, so only the five message types may be put in messages.
     */
    private String describe(Object item) {
        if (item instanceof MessageOrderBean) {
            MessageOrderBean bean = (MessageOrderBean) item;
            return bean.optSourse() + "  " + bean.tableName + "  " + bean.optBizStatus() + "  " + bean.createTime;
        } else if (item instanceof MessagePayBean) {
            MessagePayBean bean = (MessagePayBean) item;
            return bean.getSourse() + "  " + bean.tableName() + "  " + bean.payAmt() + "  " + bean.getBizStatus() + "  " + bean.createTime;
        } else if (item instanceof WechatOrderModel) {
            WechatOrderModel order = (WechatOrderModel) item;
            return order.fsorderno + "  " + order.fscreatetime + "  " + order.optStatus();
        } else if (item instanceof MessageSystemBean) {
            MessageSystemBean bean = (MessageSystemBean) item;
            return bean.getSourse() + "  " + bean.msgHead + "  " + bean.msgBody + "  " + bean.createTime;
        } else {
            TempAppOrder order = (TempAppOrder) item;
            return order.orderId + "  " + order.orderTakeawaySource + "  " + order.optOrderStatus() + "  " + order.total.toPlainString();
        }
    }

    private void showDetail(Object item) {
        // 系统消息只在列表中显示
        if (item == null || item instanceof MessageSystemBean) {
            return;
        }
        // System messages have already returned, so currentTab here is 0 to 3 and fits the
        // four-slot array.
        View detail = detailViews[currentTab];
        if (detail == null) {
            detail = createDetailView(currentTab);
            detailViews[currentTab] = detail;
        }
        // The casts rely on detailViews[currentTab] having been built by createDetailView for the
        // same tab, which matches this item's type.
        if (item instanceof MessageOrderBean) {
            ((MessageOrderDetailView) detail).setDate((MessageOrderBean) item);
        } else if (item instanceof MessagePayBean) {
            ((MessagePayDetailView) detail).setDate((MessagePayBean) item);
        } else if (item instanceof WechatOrderModel) {
            ((WechatOrderDetailView) detail).setOrder((WechatOrderModel) item);
        } else {
            ((NetOrderDetailView) detail).setOrder((TempAppOrder) item);
        }
        // The view is re-added only when it is not already in detailLayout, so showing another
        // item of the same tab keeps the view in place.
        if (detail.getParent() != detailLayout) {
            detailLayout.removeAllViews();
            detailLayout.addView(detail);
        }
    }

    /**
     * Each view gets this fragment as its host; the default branch builds the net order view for
     * tab 3.
     */
    private View createDetailView(int tab) {
        switch (tab) {
            case 0:
                MessageOrderDetailView orderView = new MessageOrderDetailView(getActivity());
                orderView.setHost(this);
                return orderView;
            case 1:
                MessagePayDetailView payView = new MessagePayDetailView(getActivity());
                payView.setHost(this);
                return payView;
            case 2:
                WechatOrderDetailView wechatView = new WechatOrderDetailView(getActivity());
                wechatView.setHost(this);
                return wechatView;
            default:
                NetOrderDetailView netView = new NetOrderDetailView(getActivity());
                netView.setHost(this);
                return netView;
        }
    }

    /**
     * 各页签的未处理数量提示；数量可能为空
     */
    @BusMethod(name = "messageV2/messageUndealTip", enabled = true, uiThread = true)
    public void messageUndealTip(UnDealCountMessageModel count) {
        // A null count or a destroyed view is ignored; the system tab (index 4) never gets a tip
        // count.
        if (count == null || getView() == null) {
            return;
        }
        tabLayout.setTabTipCount(0, count.orderUndealCount);
        tabLayout.setTabTipCount(1, count.payUndealCount);
        tabLayout.setTabTipCount(2, count.wechatOrderCount);
        tabLayout.setTabTipCount(3, count.netOrderCount);
    }

    /**
     * 支付消息处理后重新拉取当前页签
     */
    @BusMethod(name = "messageV2/refrehMessageData", enabled = true, uiThread = true)
    public void refrehMessageData() {
        // Reloads whichever tab is current, and listCallback still filters the reply.
        if (getView() != null) {
            loadMessages();
        }
    }

    /**
     * 网单状态变化：替换列表中的同一订单
     */
    @BusMethod(name = "messageV2/refreshTempApporder", enabled = true, uiThread = true)
    public void refreshTempApporder(TempAppOrder order) {
        // The currentTab check limits the cast below to the tab whose items are all TempAppOrder.
        if (order == null || currentTab != 3 || getView() == null) {
            return;
        }
        // Replaces the first item with the same orderId and stops; if none matches, the list is
        // left unchanged and no row is added.
        for (int i = 0; i < messages.size(); i++) {
            if (((TempAppOrder) messages.get(i)).orderId == order.orderId) {
                messages.set(i, order);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}

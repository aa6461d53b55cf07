/*
 * Shows online-pay orders for one chosen date as a paged pull-to-refresh list, and lets a row from
 * today be refunded. The base list calls loadPage, which picks a page number from lastPage and
 * passes it to requestOrders. The callback of requestOrders fills the shared items list and sets
 * the list's load state. Picking a different date in the calendar clears items and starts a
 * refresh, so page counting restarts at 0. A confirmed refund changes the row in place and redraws
 * it without reloading. initData reads bizType from the arguments that newInstance sets.
 */
package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.business.netpay.RapidPaySearchResponse;
import com.raldelor.android.pos.business.netpay.model.BillOnlineModel;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.xiaosan.R;

import unnamed.CommonUtils;
import unnamed.DateUtils;
import unnamed.NetCallback;
import unnamed.OnlinePayApi;
import unnamed.ToastUtils;

public class BillOnlineFragment extends BaseListFragment<BillOnlineModel> implements View.OnClickListener {

    /**
     * Business type sent with every order query; read from the fragment arguments in initData.
     */
    private String bizType;

    /**
     * Page number of the latest request, set by loadPage; it is copied into lastPage only when
     * that request returns rows.
     */
    private int requestPage;

    /**
     * Last page that returned rows, so a load-more asks for lastPage + 1. Example: after pages 0
     * and 1 have loaded, lastPage is 1 and the next pull to end requests page 2.
     */
    private int lastPage;

    /**
     * Filter date in yyyy-MM-dd form, used both for queries and for the refund check in bind; it
     * starts as today.
     */
    private String selectedDate;

    private TextView filterTimeLabel;

    public static BaseFragment newInstance(String bizType) {
        BaseFragment fragment = new BillOnlineFragment();
        Bundle bundle = new Bundle();
        // "key_biz_type" is the same key initData reads bizType back from.
        bundle.putString("key_biz_type", bizType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_online_list;
    }

    @Override
    protected void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        recyclerView.setEmptyView(LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_data_empty, null));
        filterTimeLabel = (TextView) rootView.findViewById(R.id.mBillOnlineFilterTimeLabel);
        filterTimeLabel.setOnClickListener(this);
        recyclerView.setEnablePullToEnd(true);
        // The filter starts as today, in the same pattern bind compares against formatNow, so the
        // refund link can show on first load.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        filterTimeLabel.setText(selectedDate);
    }

    @Override
    protected void initData() {
        super.initData();
        // bizType is read before startRefresh, so any query the refresh leads to carries the type.
        bizType = getArguments().getString("key_biz_type");
        recyclerView.startRefresh();
    }

    /**
     * 请求订单数据
     * 用于首页和分页，type 为 0 时重新加载首页
     */
    private void requestOrders(final int type, String bizDate, int page) {
        // The page goes out as a string, and the callbacks use the type captured here to tell a
        // refresh from a load-more.
        OnlinePayApi.queryOrders(bizDate, bizType, page + "", new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                final RapidPaySearchResponse data = (RapidPaySearchResponse) response.data;
                if (CommonUtils.isNotEmpty(data.orders)) {
                    // lastPage moves only when rows arrive, so an empty or failed load-more leaves
                    // it unchanged and the next pull asks for the same page again.
                    lastPage = requestPage;
                    if (type == 0) {
                        // Old rows are cleared only on a successful refresh, after the new rows
                        // are in hand, so the list is not left blank while waiting.
                        items.clear();
                    }
                    items.addAll(data.orders);
                    adapter.notifyDataChanged();
                    recyclerView.finishRefresh();
                    // When the response's nextPage is 0, the list gets load state 4 instead of
                    // finishLoad. That is the same code set when a later page comes back empty.
                    if (data.nextPage == 0) {
                        recyclerView.setLoadState(type, 4);
                    } else {
                        recyclerView.finishLoad(type);
                    }
                } else {
                    // An empty refresh wipes the rows and shows the empty view with state 5; an
                    // empty load-more keeps the rows and sets 4.
                    if (type == 0) {
                        items.clear();
                        adapter.notifyDataChanged();
                        recyclerView.showEmptyView();
                        recyclerView.setLoadState(type, 5);
                    } else {
                        recyclerView.setLoadState(type, 4);
                    }
                }
            }

            @Override
            public boolean onFailure(NetResponse response) {
                // A failed refresh keeps any rows already shown and shows the empty view only when
                // there are none; a failed load-more sets state 3.
                if (type == 0) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                    }
                    recyclerView.setLoadState(type, 5);
                } else {
                    recyclerView.setLoadState(type, 3);
                }
                ToastUtils.showToast(response.message);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBillOnlineFilterTimeLabel:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    public void showDatePicker() {
        CalendarPicker picker = new CalendarPicker(getBaseActivity(), fragmentManager);
        // The picker always opens on today, not on the date currently chosen.
        picker.setSelectedDate(DateUtils.formatNow("yyyy-MM-dd"));
        picker.show();
        picker.setOnDateSelectListener(new CalendarPicker.DateSelectListener() {
            @Override
            public void onDateSelected(String dateStr) {
                // Choosing the date already shown does nothing. A new date clears the rows before
                // the refresh, so the old date's orders are not shown while the new ones load.
                if (!dateStr.equals(selectedDate)) {
                    selectedDate = dateStr;
                    filterTimeLabel.setText(dateStr);
                    items.clear();
                    adapter.notifyDataChanged();
                    recyclerView.startRefresh();
                }
            }
        });
    }

    /**
     * 分页请求数据，type 为 0 时从第 0 页开始，否则请求下一页
     */
    @Override
    public void loadPage(int type) {
        // Example: a refresh (type 0) asks for page 0; a load-more with lastPage 2 asks for page
        // 3.
        if (type == 0) {
            requestPage = 0;
        } else {
            requestPage = lastPage + 1;
        }
        requestOrders(type, selectedDate, requestPage);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BillOnlineItemHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.bill_online_fragment_item, parent, false));
    }

    /**
     * Binds one order row; item holds the row last bound and is what the refund link acts on.
     */
    private class BillOnlineItemHolder extends BaseViewHolder implements View.OnClickListener {

        private BillOnlineModel item;

        private TextView tableNameLabel;

        private TextView priceLabel;

        private TextView payTypeLabel;

        private TextView payStatusLabel;

        private TextView payOrderLabel;

        private TextView billNumberLabel;

        private TextView createTimeLabel;

        private TextView refundLabel;

        public BillOnlineItemHolder(View itemView) {
            super(itemView);
            tableNameLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemTableNameLabel);
            priceLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPriceLabel);
            payTypeLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPayTypeLabel);
            payStatusLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPayStatusLabel);
            payOrderLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemPayOrderLabel);
            billNumberLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemBillNumberLabel);
            createTimeLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemCreateTimeLabel);
            refundLabel = (TextView) itemView.findViewById(R.id.mBillOnlineItemRefundLabel);

            refundLabel.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            item = items.get(position);
            tableNameLabel.setText(item.tableName);
            priceLabel.setText(item.leftTotal + "");
            payTypeLabel.setText(item.getPayTypeName());
            payStatusLabel.setText(item.orderState);
            payOrderLabel.setText(item.id + "");
            billNumberLabel.setText(item.sellno);
            createTimeLabel.setText(item.LastTime);
            // The refund link shows only if the row has a sell number, the filter date is today,
            // and the state is 3 or 4. Example: with yesterday selected, it stays hidden whatever
            // the state.
            if (!CommonUtils.isEmpty(item.sellno)
                    && DateUtils.formatNow("yyyy-MM-dd").equals(selectedDate)
                    && (item.state == 3 || item.state == 4)) {
                refundLabel.setVisibility(View.VISIBLE);
            } else {
                refundLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mBillOnlineItemRefundLabel:
                    final BillOnlineModel clicked = item;
                    // Only the first callback is given; the second is null.
                    DialogHelper.showTitledMessageWithTwoCallbacks(getBaseActivity(),
                            getStringRes(R.string.setting_online_refund),
                            getStringRes(R.string.cacel),
                            getStringRes(R.string.setting_sure_refunds),
                            new DialogCallback() {
                                @Override
                                public void onClick() {
                                    // clicked is the row bound at the time of the click; the holder
                                    // may be rebound before the dialog is confirmed.
                                    requestRefund(clicked);
                                }
                            }, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog and sends the order id as a string. On success it sets the row to
     * state 5 with the waiting label, so the next bind hides its refund link (5 is neither 3 nor
     * 4). The list is not reloaded.
     */
    private void requestRefund(final BillOnlineModel item) {

        // The progress dialog is dismissed in both callbacks, whatever the result.
        final Progress progress = ProgressDialogs.showProgress(this, R.string.setting_wait_refounds);

        OnlinePayApi.refundOrder(item.id + "", new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                progress.dismissSafely();
                item.state = 5;
                item.orderState = getStringRes(R.string.setting_wait_refounds);
                ToastUtils.showToast(response.data.errmsg);
                adapter.notifyDataChanged();
            }

            @Override
            public boolean onFailure(NetResponse response) {
                progress.dismissSafely();
                ToastUtils.showToast(response.message);
                // Returns false after showing the message, while the order query's failure handler
                // returns true.
                return false;
            }
        });
    }
}

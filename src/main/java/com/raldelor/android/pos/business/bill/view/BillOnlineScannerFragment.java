/*
 * Lists scan payments for a chosen date as a paged pull-to-refresh list, using the same row layout
 * as the other bill lists. loadPage sets pageNo, and loadScanPayments queries that page and
 * applies the result to the shared items and load state. Pages start at 1, and the last page is
 * found by comparing with the server's totalPageNo. requestSeq lets only the newest request change
 * the list. Picking a different date clears the rows and refreshes.
 */
package com.raldelor.android.pos.business.bill.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.netpay.model.ScanPaymentModel;
import com.raldelor.android.pos.business.netpay.model.ScanPaymentModelList;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.xiaosan.R;

import unnamed.DateUtils;
import unnamed.CommonUtils;
import unnamed.OnlinePayApi;
import unnamed.ToastUtils;

public class BillOnlineScannerFragment extends BaseListFragment<ScanPaymentModel> implements View.OnClickListener {

    private String selectedDate;

    private TextView filterTimeLabel;

    /**
     * Last page that returned rows; a load-more requests lastPage + 1.
     */
    private int lastPage = 0;

    /**
     * Page to send next; loadPage sets it, and loadScanPayments copies it into requestedPage.
     */
    private int pageNo;

    /**
     * Counts requests; each response checks it against its own number. Example: a refresh sends
     * seq 1, then a date change sends seq 2. When seq 1's reply arrives later, 1 != 2, so it is
     * dropped.
     */
    private int requestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_online_scanner;
    }

    @Override
    protected void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        recyclerView.setEnablePullToEnd(true);
        recyclerView.setEmptyView(LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_data_empty, null));
        filterTimeLabel = (TextView) rootView.findViewById(R.id.mBillOnlineFilterTimeLabel);
        filterTimeLabel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.startRefresh();
        // The filter date defaults to today in yyyy-MM-dd form, the same pattern the picker result
        // is compared with.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        filterTimeLabel.setText(selectedDate);
    }

    // type 为 0 时重新加载首页
    public void loadScanPayments(final int type) {
        // The callback uses the page captured here, and ignores responses superseded by a newer
        // request.
        final int seq = ++requestSeq;
        final int requestedPage = pageNo;
        OnlinePayApi.queryScanPayments(selectedDate, pageNo, new ResultCallback<ScanPaymentModelList>() {

            @Override
            public void onSuccess(ScanPaymentModelList resp) {
                if (seq != requestSeq) {
                    return;
                }
                if (CommonUtils.isNotEmpty(resp.result)) {
                    // lastPage takes the page this response was for, and only when rows came back;
                    // an empty load-more leaves it so the next pull retries.
                    lastPage = requestedPage;
                    if (type == 0) {
                        items.clear();
                    }
                    recyclerView.finishRefresh();
                    // The end is found by page number. Example: with totalPageNo 3, page 3 sets
                    // state 4 and page 2 calls finishLoad.
                    if (requestedPage == resp.totalPageNo) {
                        recyclerView.setLoadState(type, 4);
                    } else {
                        recyclerView.finishLoad(type);
                    }
                    items.addAll(resp.result);
                    adapter.notifyDataChanged();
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
            public void onFailure(int errorCode, String failureMsg) {
                if (seq != requestSeq) {
                    return;
                }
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
                ToastUtils.showToast(failureMsg);
            }
        });
    }

    @Override
    public void loadPage(int type) {
        super.loadPage(type);
        if (type == 0) {
            // Pages here are numbered from 1. Example: a refresh asks for 1; a load-more after
            // page 2 asks for 3.
            pageNo = 1;
        } else {
            pageNo = lastPage + 1;
        }
        loadScanPayments(type);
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
                // the refresh, and the newer request number makes any older reply be dropped.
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

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ScannerItemHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.bill_online_fragment_item, parent, false));
    }

    /**
     * Binds one scan payment row; item holds the payment last bound.
     */
    private class ScannerItemHolder extends BaseViewHolder implements View.OnClickListener {

        private ScanPaymentModel item;

        private TextView tableNameLabel;

        private TextView priceLabel;

        private TextView payTypeLabel;

        private TextView payStatusLabel;

        private TextView payOrderLabel;

        private TextView billNumberLabel;

        private TextView createTimeLabel;

        private TextView refundLabel;

        public ScannerItemHolder(View itemView) {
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
            tableNameLabel.setText(item.fsMTableId);
            // fdamount must be non-null, since toString is called on it directly.
            priceLabel.setText(item.fdamount.toString());
            payTypeLabel.setText(item.getPayTypeLabel());
            payStatusLabel.setText(item.getPayStatusLabel());
            payOrderLabel.setText(item.fspayno);
            billNumberLabel.setText(item.fssellno);
            // fscreatetime is expected in yyyy-MM-dd HH:mm:ss form and is shown as MM-dd HH:mm.
            createTimeLabel.setText(DateUtils.convertDateFormat(item.fscreatetime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            // The refund link is hidden on every bind of this row type.
            refundLabel.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mBillOnlineItemRefundLabel:
                    DialogHelper.showTitledMessageWithTwoCallbacks(getBaseActivity(),
                            getStringRes(R.string.setting_online_refund),
                            getStringRes(R.string.cacel),
                            getStringRes(R.string.setting_sure_refunds),
                            new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            }, null);
                    break;
                default:
                    break;
            }
        }
    }

}

/*
 * Lists POS payments for a chosen date as a paged pull-to-refresh list, using the same row layout
 * as the online order list. loadPage sets pageNo from lastPage and calls loadPayments, whose
 * ResultCallback appends rows or sets the list's load state. A page with fewer than 20 entries is
 * taken as the last one. Picking a different date clears the rows and starts a refresh. Rows leave
 * the table name and bill number blank and keep the refund link hidden.
 */
package com.raldelor.android.pos.business.bill.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.netpay.model.PosPaymentModel;
import com.raldelor.android.pos.business.netpay.model.PosPaymentModelList;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.xiaosan.R;

import java.util.Date;

import unnamed.CommonUtils;
import unnamed.DateUtils;
import unnamed.DateUtils2;
import unnamed.OnlinePayApi;
import unnamed.ToastUtils;

public class BillOnlinePosFragment extends BaseListFragment<PosPaymentModel> implements View.OnClickListener {

    private String selectedDate;

    private TextView filterTimeLabel;

    /**
     * Last page that returned rows; a load-more requests lastPage + 1.
     */
    private int lastPage = 0;

    /**
     * Page sent with the next query; loadPage sets it just before calling loadPayments.
     */
    private int pageNo;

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
    public void loadPayments(final int type) {
        // pageNo is read from the field both when sending and when the response arrives; lastPage
        // takes whatever value the field holds at that later moment.
        OnlinePayApi.queryPosPayments(selectedDate, pageNo, new ResultCallback<PosPaymentModelList>() {

            @Override
            public void onSuccess(PosPaymentModelList resp) {
                if (CommonUtils.isNotEmpty(resp.content)) {
                    // lastPage advances only when rows come back, so an empty or failed load-more
                    // retries the same page next time.
                    lastPage = pageNo;
                    if (type == 0) {
                        items.clear();
                    }
                    recyclerView.finishRefresh();
                    // A short page is taken as the end. Example: 12 entries set state 4 at once.
                    // Exactly 20 entries call finishLoad, and the next pull fetches a page that,
                    // if empty, then sets 4.
                    if (resp.content.size() < 20) {
                        recyclerView.setLoadState(type, 4);
                    } else {
                        recyclerView.finishLoad(type);
                    }
                    // Rows are appended after the load state is set, and the adapter is notified
                    // only once both are done.
                    items.addAll(resp.content);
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
                // A failed refresh keeps any rows already shown and shows the empty view only when
                // there are none; a failed load-more sets state 3. The error message is shown in
                // both cases.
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
        // Pages here are numbered from 0. Example: a refresh asks for 0; a load-more after page 1
        // asks for 2.
        if (type == 0) {
            pageNo = 0;
        } else {
            pageNo = lastPage + 1;
        }
        loadPayments(type);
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
                // the refresh so stale payments do not show.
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
        return new PosItemHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.bill_online_fragment_item, parent, false));
    }

    /**
     * Binds one POS payment row; item holds the payment last bound.
     */
    private class PosItemHolder extends BaseViewHolder implements View.OnClickListener {

        private PosPaymentModel item;

        private TextView tableNameLabel;

        private TextView priceLabel;

        private TextView payTypeLabel;

        private TextView payStatusLabel;

        private TextView payOrderLabel;

        private TextView billNumberLabel;

        private TextView createTimeLabel;

        private TextView refundLabel;

        public PosItemHolder(View itemView) {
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
            // The table name and bill number are set to empty text on every bind, so a reused row
            // view shows no leftover text in those fields.
            tableNameLabel.setText("");
            priceLabel.setText(item.getPayPrice());
            payTypeLabel.setText(item.getPayWayLabel());
            payStatusLabel.setText(item.getPayStatusLabel());
            payOrderLabel.setText(item.orderNo);
            billNumberLabel.setText("");
            // orderTime is wrapped in a Date and shown as month-day hour:minute.
            createTimeLabel.setText(DateUtils2.formatDate(new Date(item.orderTime), "MM-dd HH:mm"));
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

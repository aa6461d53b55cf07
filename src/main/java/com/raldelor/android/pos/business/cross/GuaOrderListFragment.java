/*
 * Shows, page by page, the orders booked on one credit account. newInstance stores the account id,
 * and initData reads it, turns on load-more and the empty view, then starts a refresh of the list.
 * requestPage sets pageIndex for a fresh load or for the next page. loadOrders then fetches that
 * page, replacing the rows on a refresh and appending them otherwise. Each row shows the time,
 * bill number, debt amount, cashier and a status text.
 */
package com.raldelor.android.pos.business.cross;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.cross.net.GuaOrder;
import com.raldelor.android.pos.component.cross.net.Response;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.xiaosan.R;

import unnamed.CommonUtils;
import unnamed.CrossPayApi;
import unnamed.DateUtils2;
import unnamed.ToastUtils;

/**
 * 挂账列表
 */
public class GuaOrderListFragment extends BaseListFragment<GuaOrder> {

    /**
     * One-based number of the last page requested; requestPage moves it and loadOrders sends it.
     */
    public int pageIndex;
    private String accountId;

    /**
     * The account id travels in the fragment arguments, which Android keeps when it re-creates the
     * fragment, and initData reads it back.
     */
    public static GuaOrderListFragment newInstance(String accountId) {
        GuaOrderListFragment fragment = new GuaOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gua_order_list;
    }

    @Override
    protected void initData() {
        super.initData();

        // Without arguments, accountId stays null and is sent as is.
        if (getArguments() != null) {
            accountId = getArguments().getString("accountId");
        }

        adapter.loadMoreEnabled = true;

        recyclerView.setEmptyView(LayoutInflater.from(getHostContext()).inflate(R.layout.view_data_empty, null));
        recyclerView.setEnablePullToEnd(true);

        refresh();
    }

    public void refresh() {
        recyclerView.autoRefresh();
    }

    private void loadOrders(final int mode) {
        // Each request asks for 30 orders of the current page.
        CrossPayApi.getGuaOrders(accountId, pageIndex, 30, new ResultCallback<Response<GuaOrder>>() {
            @Override
            public void onSuccess(Response<GuaOrder> response) {
                // A refresh (mode 0) drops the old rows only once the new page has arrived, so a
                // failed refresh keeps them.
                if (mode == 0) {
                    adapter.items.clear();
                }
                // Reaching totalPages passes the extra value 5 to finishLoad. For example, with 3
                // total pages, loading page 3 takes this branch while page 2 does not.
                if (pageIndex >= response.totalPages) {
                    recyclerView.finishLoad(mode, 5);
                } else {
                    recyclerView.finishLoad(mode);
                }
                // The empty view is only considered for page 1; a later page always takes the else
                // branch and appends its rows.
                if (pageIndex == 1 && !CommonUtils.isNotEmpty(response.result)) {
                    recyclerView.showEmptyView();
                } else {
                    recyclerView.hideEmptyView();
                    adapter.items.addAll(response.result);
                    adapter.notifyDataChanged();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                // On a failed refresh the current rows stay, and the empty view appears only if
                // there were none.
                if (mode == 0) {
                    if (adapter.items.size() == 0) {
                        recyclerView.showEmptyView();
                    }
                    recyclerView.finishLoad(mode, 5);
                } else {
                    pageIndex--;
                    recyclerView.finishLoad(mode, 3);
                }
            }
        });
    }

    @Override
    public void requestPage(int mode) {
        // Mode 0 restarts from page 1; any other mode loads the page after pageIndex.
        if (mode == 0) {
            pageIndex = 1;
        } else { // load the next page
            // pageIndex is raised before the request and lowered again when it fails, so the next
            // load-more asks for the failed page again.
            pageIndex++;
        }

        loadOrders(mode);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GuaOrderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_gua_item, parent, false));
    }

    class GuaOrderViewHolder extends BaseViewHolder {

        private TextView createTimeLabel;
        private TextView orderNumberLabel;
        private TextView priceLabel;
        private TextView usernameLabel;
        private TextView statusLabel;

        public GuaOrderViewHolder(View itemView) {
            super(itemView);

            createTimeLabel = (TextView) itemView.findViewById(R.id.mGuaItemCreateTimeLabel);
            orderNumberLabel = (TextView) itemView.findViewById(R.id.mGuaItemOrderNumberLabel);
            priceLabel = (TextView) itemView.findViewById(R.id.mGuaItemPriceLabel);
            usernameLabel = (TextView) itemView.findViewById(R.id.mGuaItemUsernameLabel);
            statusLabel = (TextView) itemView.findViewById(R.id.mGuaItemStatusLabel);
        }

        @Override
        public void bind(int position) {
            GuaOrder order = items.get(position);
            createTimeLabel.setText(DateUtils2.formatTimestamp(order.createTime));
            orderNumberLabel.setText(order.checkBillNo);
            // toPlainString keeps the amount out of exponent notation, so a value like 1E+2 shows
            // as 100.
            priceLabel.setText(order.debtAmt.toPlainString());
            usernameLabel.setText(order.cashier_name);
            statusLabel.setText(getStatusText(order));
        }

        private String getStatusText(GuaOrder order) {
            String text = "";
            // Only status 2 marks the row selected. An unknown status gives empty text and leaves
            // whatever selected state the recycled view had before.
            switch (order.bussinessStatus) {
                case "1": // 未销账
                    itemView.setSelected(false);
                    text = "未销账";
                    break;
                case "2": // 已销账
                    itemView.setSelected(true);
                    text = "已销账";
                    break;
                case "3": // 部分销账
                    itemView.setSelected(false);
                    text = "部分销账";
                    break;
            }
            return text;
        }
    }
}

/*
 * Shows a read-only, numbered list of bill upload records held as CacheModel entries, with each
 * record's order id, amount text, status and last update time. The caller hands over the records
 * through setModels. onViewCreated then wires the title bar and binds the list once, so the
 * records must be supplied before the view is created. The back button closes the fragment, and
 * tapping a row does nothing.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.iocache.CacheModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.DateUtils;

public class BillUploadLogFragment extends BaseFragment {

    public static final String TAG = BillUploadLogFragment.class.getSimpleName();

    public static BillUploadLogFragment newInstance() {
        return new BillUploadLogFragment();
    }

    private TitleBar titleBar;
    private RecyclerView recyclerView;

    private BaseRecyclerAdapter<CacheModel> adapter;
    private List<CacheModel> models = new ArrayList<>();

    /**
     * Only replaces the reference. The list reaches the adapter once, in setupList, so a call made
     * after onViewCreated does not change what is shown.
     */
    public void setModels(List<CacheModel> models) {
        this.models = models;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_upload_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupTitleBar();
        setupList();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_bill_upload_log_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_bill_upload_log_content);
    }

    private void setupTitleBar() {
        titleBar.setTitle("账单上传日志");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onBackClick() {
                BillUploadLogFragment.this.finishFragment();
            }
        });
    }

    private void setupList() {
        adapter = new BaseRecyclerAdapter<CacheModel>(getContextWithinHost(), R.layout.item_bill_upload_log) {
            @Override
            public boolean onItemClick(View view, CacheModel item, int position) {
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder helper, CacheModel item, int position) {
                // The row number is one-based, so the item at position 0 shows "1".
                helper.setText(R.id.tv_bill_upload_log_num, String.valueOf(position + 1));
                // The order id is the cache key with every "UPLOAD_STATUS" occurrence removed. For
                // example, key "UPLOAD_STATUS1001" shows as "1001".
                helper.setText(R.id.tv_bill_upload_log_order_id, item.key.replace("UPLOAD_STATUS", ""));
                helper.setText(R.id.tv_bill_upload_log_exp_amt, item.info);
                String status = "";
                if (!TextUtils.isEmpty(item.value)) {
                    // item.value must be integer text, since Integer.valueOf throws on anything
                    // else. 0 maps to upload complete, 1 to partly unsuccessful and 2 to not
                    // uploaded. Any other number leaves the status blank, as an empty value does.
                    switch (Integer.valueOf(item.value)) {
                        case 0:
                            status = "上传完成";
                            break;
                        case 1:
                            status = "部分未成功";
                            break;
                        case 2:
                            status = "未上传";
                            break;
                    }
                }
                helper.setText(R.id.tv_bill_upload_log_status, status);
                // The stored time must follow yyyy-MM-dd HH:mm:ss, and only the hour and minute
                // are shown, so a time part of 13:05:42 appears as 13:05. An empty time skips the
                // conversion and leaves the view's text unchanged.
                if (!TextUtils.isEmpty(item.updatetime)) {
                    helper.setText(R.id.tv_bill_upload_log_time,
                            DateUtils.convertDateFormat(item.updatetime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContextWithinHost()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(models);
        adapter.notifyDataSetChanged();
    }
}

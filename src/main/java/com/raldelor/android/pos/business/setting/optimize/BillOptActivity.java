/*
 * Shows the bill list from the bill-optimisation view so that the user can tick bills, and keeps a
 * running count and real-amount total of the ticked ones. At startup a progress dialog covers the
 * socket request, whose response hands the payment types and filter config to BillFilterView and
 * asks it to refresh. Every filter result comes back through OnFilterListener. That replaces the
 * list, clears the running totals and rewrites the statistics line. The per-row checkboxes, the
 * check-all box and onBindItem all share filterView.selectedSellNos as the one record of which
 * sell numbers are ticked. While registered on DriverBus as module "bill_opt", the activity also
 * forwards setting and sync-state messages to the filter view.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bill.BillOptViewResponse;
import com.raldelor.android.pos.connect.business.bill.entity.BillOptModel;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.BillOptApi;
import unnamed.BusMethod;
import unnamed.DateUtils;
import unnamed.ListUtils;
import unnamed.NoticeUtils;
import unnamed.SocketCallback;

/**
 * 账单优化activity
 */
public class BillOptActivity extends BaseActivity implements DriverModule {


    private TitleBar titleBar;
    private BillFilterView filterView;
    private CheckBox checkAllBox;
    private RecyclerView contentList;
    private TextView chosenNumText;
    private TextView chosenAmountText;
    private TextView statisticsText;

    /**
     * The same list instance lives for the whole activity. Filter results are copied into it, so
     * the adapter and the check-all listener always iterate the rows currently shown.
     */
    private List<BillOptModel> models = new ArrayList<>();
    private BaseRecyclerAdapter<BillOptModel> adapter;

    private List<PayOriginModel> payOrigins = new ArrayList<>();

    /**
     * selectedCount and selectedAmount track filterView.selectedSellNos by hand. Each added sell
     * number increments the count and adds that bill's fdRealAmt, and each removal undoes both.
     * Ticking bills of 12.50 and 7.00, for example, gives 2 and 19.50.
     */
    private int selectedCount;
    private BigDecimal selectedAmount = BigDecimal.ZERO;


    /**
     * Keeps the list and passes it on to the filter view at once, so filterView must already be
     * bound (bindViews runs before loadBillData).
     */
    public void setPayOrigins(List<PayOriginModel> list) {
        payOrigins = list;
        filterView.setOriginPayment(payOrigins);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any bus message arrives, and onDestroy undoes it so a
        // finished activity receives no more bus calls.
        DriverBus.register(this);
    }

    @Override
    protected void onDestroy() {
        DriverBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Views are bound first because the title bar, the adapter and the filter callbacks all
        // use those fields. loadBillData comes last because its response calls into filterView and
        // the adapter.
        setContentView(R.layout.fragment_bill_opt);
        bindViews();
        initTitleBar();
        initContentList();
        loadBillData();
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_bill_opt_title);
        filterView = (BillFilterView) findViewById(R.id.tb_bill_opt_filter);
        checkAllBox = (CheckBox) findViewById(R.id.cb_item_bill_opt_check);
        contentList = (RecyclerView) findViewById(R.id.tb_bill_opt_content);
        chosenNumText = (TextView) findViewById(R.id.tv_bill_opt_chose_num);
        chosenAmountText = (TextView) findViewById(R.id.tv_bill_opt_chose_amt);
        statisticsText = (TextView) findViewById(R.id.tv_bill_opt_statistics);
        checkAllBox.setOnClickListener(checkAllClickListener);

        filterView.setHost(this);
        // The filter view reports results here. Each result drops the previous selection totals,
        // because the rows they were counted from may no longer be listed.
        filterView.setListener(new BillFilterView.OnFilterListener() {
            @Override
            public void onFiltered(List<BillOptModel> optModels, int totalNum, BigDecimal totalAmount, int exceptNum, BigDecimal exceptAmount) {
                // Clearing and refilling the existing list keeps the reference the adapter and
                // listeners hold.
                models.clear();
                models.addAll(optModels);
                adapter.setItems(models);
                adapter.notifyDataChanged();

                // 重置选中账单
                checkAllBox.setChecked(false);
                selectedCount = 0;
                selectedAmount = BigDecimal.ZERO;
                chosenNumText.setText(String.format("已选择%d笔", selectedCount));
                chosenAmountText.setText(String.format("实收金额: %s元", selectedAmount.toPlainString()));

                // 更新统计数据
                String statistics = "总单数<font color='e54a31'>" + totalNum + "</font>笔，实收总金额<font color='e54a31'>" + totalAmount.toPlainString() +
                        "</font>元" + " / " + "已处理单数<font color='e54a31'>" + exceptNum + "</font>笔，实收金额<font color='e54a31'>" + exceptAmount.toPlainString() + "</font>元";
                // Html.fromHtml renders the font tags, so the four numbers show in the highlight
                // colour. The left pair covers all bills and the right pair covers
                // already-processed bills.
                statisticsText.setText(Html.fromHtml(statistics));
            }
        });

        // 让统计文本获取默认焦点
        statisticsText.setFocusable(true);
        statisticsText.setFocusableInTouchMode(true);
        statisticsText.requestFocus();
    }

    /**
     * 全选按钮点击事件
     */
    private View.OnClickListener checkAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selection is rebuilt from empty each time. Ticking selects every listed row and sums
            // their fdRealAmt, and unticking leaves nothing selected.
            boolean checked = checkAllBox.isChecked();
            filterView.selectedSellNos.clear();
            selectedCount = 0;
            selectedAmount = BigDecimal.ZERO;
            if (checked && !ListUtils.isNullOrEmpty(models)) {
                for (BillOptModel optModel : models) {
                    filterView.selectedSellNos.add(optModel.fsSellNo);
                    selectedCount++;
                    selectedAmount = selectedAmount.add(optModel.fdRealAmt);
                }
            }

            // A full redraw is needed because each row reads its checkbox state from
            // selectedSellNos in onBindItem.
            adapter.notifyDataChanged();

            chosenNumText.setText(String.format("已选择%d笔", selectedCount));
            chosenAmountText.setText(String.format("实收金额: %s元", selectedAmount.toPlainString()));
        }
    };

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setTitle("");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * 初始化列表内容
     */
    private void initContentList() {
        adapter = new BaseRecyclerAdapter<BillOptModel>(getContextInstance(), R.layout.item_bill_opt) {

            // One listener is shared by every row checkbox, and it finds its bill through the tag
            // set in onBindItem. The checkbox has already toggled when onClick runs, so isChecked
            // gives the new state.
            private View.OnClickListener itemCheckListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof BillOptModel) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            filterView.selectedSellNos.add(((BillOptModel) tag).fsSellNo);
                            selectedCount++;
                            selectedAmount = selectedAmount.add(((BillOptModel) tag).fdRealAmt);
                        } else {
                            filterView.selectedSellNos.remove(((BillOptModel) tag).fsSellNo);
                            selectedCount--;
                            selectedAmount = selectedAmount.subtract(((BillOptModel) tag).fdRealAmt);
                        }

                        chosenNumText.setText(String.format("已选择%d笔", selectedCount));
                        chosenAmountText.setText(String.format("实收金额: %s元", selectedAmount.toPlainString()));

                        // Check-all is ticked only when the number of selected sell numbers equals
                        // the number of listed rows. Unticking any one row clears it.
                        if (filterView.selectedSellNos.size() == models.size()) {
                            checkAllBox.setChecked(true);
                        } else {
                            checkAllBox.setChecked(false);
                        }
                    }
                }
            };

            @Override
            public boolean onItemClick(View view, BillOptModel model, int position) {
                // item点击事件无效
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder viewHolder, final BillOptModel model, int position) {
                viewHolder.setText(R.id.tv_item_bill_opt_order_id, model.fsSellNo);
                viewHolder.setText(R.id.tv_item_bill_opt_exp_amt, model.fdExpAmt.toPlainString());
                viewHolder.setText(R.id.tv_item_bill_opt_real_amt, model.fdRealAmt.toPlainString());
                viewHolder.setText(R.id.tv_item_bill_opt_payment, model.payment);
                // Check time is stored as a full date-time string, and only hours and minutes are
                // shown in the row.
                viewHolder.setText(R.id.tv_item_bill_opt_check_end_time, DateUtils.convertDateFormat(model.fsCheckTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                viewHolder.setText(R.id.tv_item_bill_opt_user, model.checkUserName);
                // A fiSelected of 0 shows ic_show; any other value shows ic_dismiss.
                if (model.fiSelected == 0) {
                    viewHolder.setImageResource(R.id.tv_item_bill_opt_status, R.drawable.ic_show);
                } else {
                    viewHolder.setImageResource(R.id.tv_item_bill_opt_status, R.drawable.ic_dismiss);
                }
                CheckBox checkBox = (CheckBox) viewHolder.findView(R.id.cb_item_bill_opt_check);
                if (filterView.selectedSellNos.contains(model.fsSellNo)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // The tag ties the checkbox to the bill bound now, replacing the bill from an
                // earlier bind of the same view.
                checkBox.setTag(model);
                checkBox.setOnClickListener(itemCheckListener);
            }
        };

        contentList.setLayoutManager(new LinearLayoutManager(getContextInstance()));
        contentList.setAdapter(adapter);
    }

    /**
     * 加载后台账单数据
     */
    private void loadBillData() {
        // The progress dialog is dismissed on every response before the code is checked, so it
        // closes on failure too.
        ProgressDialogs.showProgress(BillOptActivity.this);
        BillOptApi.loadBillOptView(new SocketCallback<BillOptViewResponse>() {

            @Override
            public void onResponse(SocketResponse<BillOptViewResponse> response) {
                ProgressDialogs.dismissProgress(BillOptActivity.this);
                // Only a code of 0 loads data. Any other code shows the server message and leaves
                // the list as it was.
                if (response.code == 0) {
                    setPayOrigins(response.data.payTypeList);
                    // Config arrives as JSON text and is parsed into filterConfig before refresh,
                    // which then leads to an onFiltered callback.
                    filterView.filterConfig = JSON.parseObject(response.data.config);
                    filterView.refresh();
                } else {
                    NoticeUtils.show(response.message);
                }
            }
        });
    }

    @Override
    public String getModuleName() {
        return "bill_opt";
    }

    @BusMethod(name = "bill_opt/refreshSetting")
    public void onRefreshSetting(String msgcode, String data) {
        // Only message code 422 updates the filter settings; every other code is ignored.
        if (TextUtils.equals(msgcode, "422")) {
            filterView.setOptSetting(JSON.parseObject(data));
        }
    }

    @BusMethod(name = "bill_opt/syncStateComplete", enabled = true)
    public void onSyncStateComplete(String stateCode) {
        // The string code is mapped to 0, 1 or 2, and "2" and any unrecognised value both become
        // 2. A null stateCode makes the string switch throw NullPointerException.
        int hasUpload = 0;
        switch (stateCode) {
            case "0":
                hasUpload = 0;
                break;
            case "1":
                hasUpload = 1;
                break;
            case "2":
                hasUpload = 2;
                break;
            default:
                hasUpload = 2;
                break;
        }
        filterView.setHasUpload(hasUpload);
    }
}

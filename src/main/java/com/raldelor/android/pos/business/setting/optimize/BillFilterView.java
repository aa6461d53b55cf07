/*
 * Drives a bill filtering panel for one business day. The user picks a date within seven days of
 * the session's business date, a set of payment types and a percentage, and queryBills sends them
 * to BillOperations. The returned bills are split by their fiSelected flag into two lists, and the
 * listener receives the list chosen by the radio group. The optimize, cancel-optimize and upload
 * actions work on the same date and bills, and all three are refused while the current setting
 * enables automatic filtering. A shared uploadState and the user's fiBillAuthority decide which
 * action buttons are shown and enabled; a host must be set before any click that opens a dialog or
 * picker.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.ActivityHost;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bill.BillOptLogResponse;
import com.raldelor.android.pos.connect.business.bill.BillOptSummary;
import com.raldelor.android.pos.connect.business.bill.entity.BillOptModel;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillLogService;
import unnamed.BillOperations;
import unnamed.ClickThrottle;
import unnamed.DateUtils2;
import unnamed.EventLogger;
import unnamed.PercentInputFilter;
import unnamed.PreferenceStore;
import unnamed.ResultCallback4;
import unnamed.SocketCallback;
import unnamed.TimeUtils;
import unnamed.ListUtils;
import unnamed.ToastUtils;

public class BillFilterView extends LinearLayout {

    private EditText percentInput;
    private RadioGroup typeGroup;
    private Button optimizeButton, uploadButton, queryButton, optimizeCancelButton;
    private Button logButton, settingButton;
    private TextView dateView, paymentView, paymentNameView;
    /**
     * Radio filter choice: 0 passes all bills, 1 passes bills whose fiSelected is 0, and 2 passes
     * the rest.
     */
    private int filterType;
    private ActivityHost host;
    private BillFilterListener listener;
    /**
     * Read once when the view is built, so the date picker and queries start on the session's
     * business date until the user picks another day.
     */
    private String queryDate = PosSession.getInstance().businessDate;
    public BigDecimal orderAmount = BigDecimal.ZERO, discountAmount = BigDecimal.ZERO;
    public int orderCount, discountCount;
    /**
     * Full payment list offered in the chooser; selectedPayIds holds the ids currently checked,
     * and buildPaymentNames only prints entries found here.
     */
    private List<PayOriginModel> originPayments = new ArrayList<>();
    private List<String> selectedPayIds = new ArrayList<>();
    /**
     * Chooser mode sent with each query; setOriginPayment resets it to 1 and the payment dialog's
     * confirm replaces it.
     */
    private int paymentChoseMode = 1;
    /**
     * A null value, or one whose "type" is 0, turns autoFilterEnabled off; any other type turns it
     * on.
     */
    public JSONObject optSetting;


    public List<BillOptModel> bills = new ArrayList<>();
    public List<BillOptModel> unselectedBills = new ArrayList<>();
    public List<BillOptModel> selectedBills = new ArrayList<>();
    /**
     * Cleared by notifyListener each time a new list is delivered, so ids picked for an earlier
     * list are never sent with the optimize actions.
     */
    public List<String> selectedBillIds = new ArrayList<>();
    // BillOptActivity's name for the same list
    public final List<String> selectedSellNos = selectedBillIds;
    // Setting loaded by BillOptActivity; refresh() applies it
    public JSONObject filterConfig;

    /**
     * 0 disables optimize, cancel and upload; 1 enables only upload; any other value, including
     * this starting 2, enables all three.
     */
    public int uploadState = 2;
    /**
     * While true, the optimize, cancel-optimize and upload actions only show a message asking to
     * turn automatic filtering off first.
     */
    public boolean autoFilterEnabled = false;

    public interface BillFilterListener {
        void onBillsFiltered(List<BillOptModel> bills, int orderCount, BigDecimal orderAmount, int discountCount, BigDecimal discountAmount);
    }

    /** BillOptActivity's name for the listener. */
    public interface OnFilterListener extends BillFilterListener {
        /**
         * Implementers write only this method; the default onBillsFiltered below forwards every
         * call here with the same arguments.
         */
        void onFiltered(List<BillOptModel> bills, int orderCount, BigDecimal orderAmount, int discountCount, BigDecimal discountAmount);

        @Override
        default void onBillsFiltered(List<BillOptModel> bills, int orderCount, BigDecimal orderAmount, int discountCount, BigDecimal discountAmount) {
            onFiltered(bills, orderCount, orderAmount, discountCount, discountAmount);
        }
    }

    /** Applies filterConfig and queries the bills of the chosen day again. */
    public void refresh() {
        // A null filterConfig switches auto filtering off before the new query runs.
        setOptSetting(filterConfig);
        queryBills();
    }


    public BillFilterView(Context context) {
        super(context);
        // The click and check listeners are field initializers, so they are already set when
        // initViews wires them to the views.
        initViews(context);
    }

    public BillFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BillFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setHost(ActivityHost host) {
        this.host = host;
    }

    /**
     * Every incoming payment type starts out selected, so a query straight after this call covers
     * all of them.
     */
    public void setOriginPayment(List<PayOriginModel> originPayment) {
        // The given list itself is kept, not copied; later changes the caller makes to it show up
        // in the chooser and the name text.
        this.originPayments = originPayment;
        selectedPayIds.clear();
        if (!ListUtils.isNullOrEmpty(originPayments)) {
            for (PayOriginModel m : originPayments) {
                selectedPayIds.add(m.payTypeID);
            }
        }
        paymentChoseMode = 1;
        refreshPaymentText();

    }

    private void refreshPaymentText() {
        // Example: with three ids selected, the label gets the suffix for three chosen items, and
        // the names line below lists those payments.
        paymentView.setText("选择支付方式");
        if (!ListUtils.isNullOrEmpty(selectedPayIds)) {
            paymentView.append("（已选" + selectedPayIds.size() + "项）");
        }
        paymentNameView.setText(buildPaymentNames());
    }

    public void setOptSetting(JSONObject optSetting) {
        this.optSetting = optSetting;

        // Only updates the fields; nothing is queried again until queryBills or refresh runs.
        if (optSetting == null || optSetting.getInteger("type") == 0) {
            autoFilterEnabled = false;

        } else {
            autoFilterEnabled = true;
        }

    }

    public void setHasUpload(int hasUpload) {
        // Buttons are refreshed at once; a later queryBills overwrites this value with the
        // summary's count.
        this.uploadState = hasUpload;
        updateButtons();
    }

    public void setListener(BillFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Names follow the order of originPayments, not the order of selection, and ids with no match
     * there are skipped. Example: ids for payments named A and B give "(A、B、)", keeping the
     * separator after the last name.
     */
    private String buildPaymentNames() {
        final String paymentNames;
        if (ListUtils.isNullOrEmpty(selectedPayIds)) {
            paymentNames = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (PayOriginModel m : originPayments) {
                if (selectedPayIds.contains(m.payTypeID)) {
                    sb.append(m.payName);
                    sb.append("、");
                }
            }
            sb.append(")");
            paymentNames = sb.toString();
        }
        return paymentNames;
    }


    private void initViews(Context context) {
        // Every findViewById below depends on this layout having just been inflated into the view.
        inflate(context, R.layout.view_bill_filter, this);

        dateView = (TextView) findViewById(R.id.tv_bill_filter_date);
        queryButton = (Button) findViewById(R.id.btn_bill_filter_query);
        logButton = (Button) findViewById(R.id.btn_bill_filter_log);
        settingButton = (Button) findViewById(R.id.btn_bill_filter_setting);

        uploadButton = (Button) findViewById(R.id.btn_bill_filter_upload);
        percentInput = (EditText) findViewById(R.id.et_bill_filter_type_percent);
        typeGroup = (RadioGroup) findViewById(R.id.rg_bill_filter_type);
        optimizeButton = (Button) findViewById(R.id.btn_bill_filter_optimize);
        optimizeCancelButton = (Button) findViewById(R.id.btn_bill_filter_optimize_cancel);

        paymentView = (TextView) findViewById(R.id.tv_bill_filter_chose_payment);
        paymentNameView = (TextView) findViewById(R.id.tv_bill_filter_chose_payment_name);


        dateView.setOnClickListener(clickListener);
        queryButton.setOnClickListener(clickListener);
        logButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);
        optimizeButton.setOnClickListener(clickListener);
        optimizeCancelButton.setOnClickListener(clickListener);
        paymentView.setOnClickListener(clickListener);

        typeGroup.setOnCheckedChangeListener(checkedListener);
        percentInput.setFilters(new InputFilter[]{new PercentInputFilter()});


        // At construction uploadState is still 2, so this shows all actions enabled, subject only
        // to the user's authority.
        updateButtons();
        // Runs after the radio listener is attached, so checking the "all" button here can reach
        // notifyListener, which does nothing while no listener is set.
        resetFilters();

    }
    private void updateButtons(){
        // Authority 0 shows optimize, cancel and setting; any other value hides all three, though
        // their enabled state is still set below.
        if (PosSession.getInstance().currentUser.fiBillAuthority == 0) {
            optimizeButton.setVisibility(VISIBLE);
            optimizeCancelButton.setVisibility(VISIBLE);
            settingButton.setVisibility(VISIBLE);
        } else {
            optimizeButton.setVisibility(GONE);
            optimizeCancelButton.setVisibility(GONE);
            settingButton.setVisibility(GONE);
        }
        if (uploadState == 0) {//无法上传
            optimizeCancelButton.setEnabled(false);
            optimizeButton.setEnabled(false);
            uploadButton.setEnabled(false);
        } else if (uploadState == 1) {
            optimizeCancelButton.setEnabled(false);
            optimizeButton.setEnabled(false);
            uploadButton.setEnabled(true);
        } else {
            optimizeCancelButton.setEnabled(true);
            optimizeButton.setEnabled(true);
            uploadButton.setEnabled(true);
        }

    }
    private void resetFilters() {
        filterType = 0;
        typeGroup.check(R.id.rbtn_bill_filter_type_all);
        dateView.setText(queryDate);

        // Loads the stored setting and applies the same auto filter rule as setOptSetting.
        optSetting = JSON.parseObject(PreferenceStore.getString(422, ""));
        if (optSetting == null || optSetting.getInteger("type") == 0) {
            autoFilterEnabled = false;

        } else {
            autoFilterEnabled = true;
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive too soon after an earlier one are dropped before any action runs.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_bill_filter_date:
                    showDatePicker();
                    break;
                case R.id.btn_bill_filter_query:
                    EventLogger.writeSimpleLog("商家服务->点击了账单查询", "16001");
                    queryBills();
                    break;
                case R.id.btn_bill_filter_log:
                    EventLogger.writeSimpleLog("商家服务->点击了账单上传操作日志", "16002");
                    uploadLog();
                    break;
                case R.id.btn_bill_filter_optimize:
                    EventLogger.writeSimpleLog("商家服务->点击了账单优化", "16005");
                    if (autoFilterEnabled) {
                        DialogHelper.showTitleMessage(host, "请在设置中关闭自动筛选后再重试！", null);

                    } else {
                        // Mode 1 asks to optimize; the cancel button below passes 0. Both send the
                        // full bill list plus the ids currently selected, and their result goes to
                        // the shared callback.
                        BillOperations.optimizeBills(host, queryDate, bills, selectedBillIds, 1, callback);
                    }
                    break;
                case R.id.btn_bill_filter_optimize_cancel:
                    EventLogger.writeSimpleLog("商家服务->点击了取消账单优化", "16006");
                    if (autoFilterEnabled) {
                        DialogHelper.showTitleMessage(host, "请在设置中关闭自动筛选后再重试！", null);

                    } else {
                        BillOperations.optimizeBills(host, queryDate, bills, selectedBillIds, 0, callback);
                    }
                    break;
                case R.id.btn_bill_filter_upload:
                    EventLogger.writeSimpleLog("商家服务->点击了上传账单", "16004");
                    confirmUpload();
                    break;
                case R.id.btn_bill_filter_setting:
                    EventLogger.writeSimpleLog("商家服务->点击了账单上传设置", "16003");
                    // Changes saved in this dialog update optSetting and the auto filter flag
                    // only; the bills are not queried again.
                    BillOptSettingView billOptSettingView = BillOptSettingView.newInstance();
                    billOptSettingView.setHost(host);
                    billOptSettingView.setPayOrigins(originPayments);
                    billOptSettingView.setSettings(optSetting);
                    billOptSettingView.setCallback(new ResultCallback4<JSONObject>() {
                        @Override
                        public void onResult(JSONObject model) {
                            optSetting = model;
                            if (optSetting == null || optSetting.getInteger("type") == 0) {
                                autoFilterEnabled = false;

                            } else {
                                autoFilterEnabled = true;
                            }
                        }
                    });
                    DialogHelper.showFragment(host, billOptSettingView, BillOptSettingView.TAG);

                    break;
                case R.id.tv_bill_filter_chose_payment:
                    PaymentChoseView paymentChoseView = PaymentChoseView.newInstance();
                    paymentChoseView.setHost(host);
                    paymentChoseView.setItems(originPayments);
                    // The dialog receives the current ids with nulls removed; confirming replaces
                    // both the ids and the chooser mode and only refreshes the label, so a new
                    // query is needed to use them.
                    paymentChoseView.setSelectedIds(ListUtils.filterNulls(selectedPayIds));
                    paymentChoseView.setConfirmListener(new PaymentChoseView.ConfirmListener() {
                        @Override
                        public void onConfirm(int mode, List<String> choseIds) {
                            paymentChoseMode = mode;
                            selectedPayIds.clear();
                            selectedPayIds.addAll(choseIds);
                            refreshPaymentText();

                        }
                    });
                    paymentChoseView.showDialog(host.getHostFragmentManager(), "payment_chose");
                    break;
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Unknown ids leave filterType unchanged, but the listener is still notified with the
            // current list.
            if (checkedId == R.id.rbtn_bill_filter_type_all) {
                filterType = 0;
            } else if (checkedId == R.id.rbtn_bill_filter_type_show) {
                filterType = 1;
            } else if (checkedId == R.id.rbtn_bill_filter_type_dismiss) {
                filterType = 2;
            }
            notifyListener();

        }
    };

    private void showDatePicker() {
        CalendarPicker calendarPicker = new CalendarPicker(host.getActivityContext(), this);
        calendarPicker.setSelectedDate(queryDate);
        calendarPicker.setShowTodayButton(true);
        // The picker allows only the seven days before the business date up to the business date
        // itself.
        calendarPicker.setMinDate(DateUtils2.daysBefore(PosSession.getInstance().businessDate, 7));
        calendarPicker.setMaxDate(PosSession.getInstance().businessDate);
        calendarPicker.setDateSelectListener(new CalendarPicker.DateSelectListener() {

            @Override
            public void onDateSelected(String selected) {
                try {
                    // Checked again after selection, in both directions. Example: a day eight days
                    // away is rejected with a toast and queryDate stays unchanged.
                    if (Math.abs(TimeUtils.daysBetween(selected, PosSession.getInstance().businessDate)) <= 7) {
                        queryDate = selected;
                        dateView.setText(queryDate);

                    } else {
                        ToastUtils.showToast("查询范围为近7天");
                    }
                } catch (ParseException e) {
                    // A date that cannot be parsed is logged and ignored, leaving the previous
                    // date in place.
                    e.printStackTrace();
                }
            }
        });
        // Picking a date only updates the label; the bills change when the query button runs
        // queryBills.
        calendarPicker.show();
    }

    public void queryBills() {
        BigDecimal rate;

        try {
            // Rate defaults to ten when the field is empty or its text cannot be parsed. Example:
            // "abc" throws in the BigDecimal constructor and falls back to ten.
            if (!TextUtils.isEmpty(percentInput.getText())) {
                rate = new BigDecimal(percentInput.getText().toString().trim());

            } else {
                rate = BigDecimal.TEN;
            }
        } catch (Exception ex) {
            rate = BigDecimal.TEN;
        }

        BillOperations.settleBillWithAmount(host, queryDate, selectedPayIds, paymentChoseMode, rate, new ResultCallback<BillOptSummary>() {
            @Override
            public void onSuccess(BillOptSummary model) {
                // The summary drives both the buttons and the totals: count becomes uploadState,
                // status the order count, totalAmount and realAmount the two amounts, and
                // selectedCount the discount count.
                uploadState = model.count;
                updateButtons();
                orderCount = model.status;
                orderAmount = model.totalAmount;
                discountCount = model.selectedCount;
                discountAmount = model.realAmount;
                // Lists are rebuilt before notifying so the listener receives the new split.
                splitBills(model.billOptList);
                notifyListener();
            }

            @Override
            public void onFailure(int status, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        });

    }

    private void uploadLog() {
        ProgressDialogs.show(host);
        BillLogService.fetchLogs(new SocketCallback<BillOptLogResponse>() {
            @Override
            public void onResponse(SocketResponse<BillOptLogResponse> response) {
                ProgressDialogs.dismiss(host);
                // The progress dialog is closed for every response; only code 0 opens the log
                // screen, and any other code shows its message if one is present.
                if (response.code == 0) {
                    BillUploadLogFragment billUploadLogFragment = BillUploadLogFragment.newInstance();
                    billUploadLogFragment.setModels(response.data.logs);
                    FragmentHelper.showFragment(host.getHostFragmentManager(), billUploadLogFragment, BillUploadLogFragment.TAG);
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.showToast(response.message);
                    }
                }
            }
        });
    }

    private void notifyListener() {
        // Clears the selection even when no listener is set.
        selectedBillIds.clear();
        if (listener != null) {
            switch (filterType) {
                case 0:
                    // Whichever list is passed, the counts and amounts are the totals from the
                    // last query.
                    listener.onBillsFiltered(bills, orderCount, orderAmount, discountCount, discountAmount);
                    break;
                case 1:
                    listener.onBillsFiltered(unselectedBills, orderCount, orderAmount, discountCount, discountAmount);
                    break;
                case 2:
                    listener.onBillsFiltered(selectedBills, orderCount, orderAmount, discountCount, discountAmount);
                    break;
            }
        }
    }


    private void confirmUpload() {
        if (autoFilterEnabled) {
            DialogHelper.showTitleMessage(host, "请在设置中关闭自动筛选后再重试！", null);

        } else {
            DialogHelper.showMessageWithCallback(host, "每日账单只可上传一次，上传后账单状态将不可更改，是否继续上传？", new DialogCallback() {
                @Override
                public void onClick() {
                    // Uploads the day currently chosen in queryDate. On success only a toast is
                    // shown; uploadState and the buttons keep their values until the next query or
                    // setHasUpload.
                    BillOperations.closeBusinessDay(host, queryDate, new ResultCallback<BaseSocketResponse>() {
                        @Override
                        public void onSuccess(BaseSocketResponse model) {
                            ToastUtils.showToast("上传完成");
                        }

                        @Override
                        public void onFailure(int status, String message) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(message);
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * Shared by optimize and cancel-optimize. A success rebuilds and redelivers the lists but
     * keeps the totals from the last query, and the progress dialog is closed on both outcomes.
     */
    private ResultCallback<BillOptSummary> callback = new ResultCallback<BillOptSummary>() {

        @Override
        public void onSuccess(BillOptSummary model) {
            ProgressDialogs.dismiss(host);
            splitBills(model.billOptList);
            notifyListener();
        }

        @Override
        public void onFailure(int status, String message) {
            ProgressDialogs.dismiss(host);
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message);
            }
        }
    };


    /**
     * The given list is copied into this.bills, so later changes the caller makes to it do not
     * reach these three lists.
     */
    private void splitBills(List<BillOptModel> bills) {
        this.bills.clear();
        this.bills.addAll(bills);
        unselectedBills.clear();
        selectedBills.clear();

        for (BillOptModel m : this.bills) {
            // Only fiSelected 0 counts as unselected; every other value goes to selectedBills, so
            // together the two lists always hold every bill exactly once.
            if (m.fiSelected == 0) {
                unselectedBills.add(m);
            } else {
                selectedBills.add(m);
            }
        }
    }
}

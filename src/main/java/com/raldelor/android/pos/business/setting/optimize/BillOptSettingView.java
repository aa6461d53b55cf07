/*
 * Provides a dialog for editing the automatic bill-filter settings: manual or automatic mode,
 * start day, time, auto-tick, payment types and bill percentage. The caller sets the host, pay
 * origins, current settings JSON and a callback before showing it. When the view is created, the
 * fields are filled from the settings or defaults by loadSettings, and restoreViews then pushes
 * them into the widgets. While the dialog is open, the public fields track user input, mostly
 * through listeners, and the time is read from its text view only on confirm. Confirm validates
 * the percentage, sends the fields to the server as JSON, and only on success hands that JSON to
 * the callback and closes. Cancel and close just remove the dialog.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.air.business.netorder.TimePickerView;
import com.raldelor.android.pos.base.ActivityHost;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillOptApi;
import unnamed.ClickThrottle;
import unnamed.DecimalInputFilter;
import unnamed.ListUtils;
import unnamed.ResultCallback;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

/**
 * 账单优化筛选条件自动设置界面
 */
public class BillOptSettingView extends BaseDialogFragment {

    public static final String TAG = BillOptSettingView.class.getSimpleName();

    private RadioGroup typeGroup;
    private RadioGroup timeGroup;
    private RadioButton todayRadio;
    private RadioButton nextDayRadio;
    private TextView timeText;
    private Switch autoFilterSwitch;
    private EditText percentEdit;
    private TextView paymentText;
    private TextView paymentNameText;
    private Button cancelButton;
    private Button confirmButton;

    private ActivityHost host;
    /**
     * Null means no saved settings, and loadSettings then falls back to defaults.
     */
    private JSONObject settings;
    private ImageView closeImage;

    public List<PayOriginModel> payOrigins = new ArrayList<>();
    public int type; // 筛选方式，默认为手动模式（0为手动筛选，1为自动筛选）
    public int nextDay; // 优化时间的起始日期（0为今日，1为次日）
    public String time = ""; // 优化时间
    public int autoFilter; // 是否为已出现checkbox的单子自动打勾
    public List<String> paymentIds = new ArrayList<>(); // 支付方式
    public BigDecimal percent = BigDecimal.TEN; // 待优化账单数量百分比
    public ResultCallback<JSONObject> callback; // 配置修改完成之后的回调函数

    public static BillOptSettingView newInstance() {
        BillOptSettingView fragment = new BillOptSettingView();
        // hideInputOnClick is a BaseDialogFragment flag, enabled for every instance built through
        // this factory.
        fragment.hideInputOnClick = true;
        return fragment;
    }

    public void setHost(ActivityHost host) {
        this.host = host;
    }

    public void setPayOrigins(List<PayOriginModel> origins) {
        payOrigins = origins;
    }

    public void setSettings(JSONObject o) {
        settings = o;
    }

    public void setCallback(ResultCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_bill_opt_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before restoreViews writes the loaded values into them.
        bindViews(view);
        restoreViews();
    }

    /**
     * 绑定视图控件
     */
    private void bindViews(View view) {
        // Setting even a null click listener marks the root view clickable, so taps on the panel
        // itself are consumed by it.
        view.findViewById(R.id.llyt_bill_opt_setting_root).setOnClickListener(null);

        typeGroup = (RadioGroup) view.findViewById(R.id.rg_bill_opt_setting_type);
        timeGroup = (RadioGroup) view.findViewById(R.id.rg_bill_opt_setting_time);
        todayRadio = (RadioButton) view.findViewById(R.id.rbtn_bill_opt_setting_today);
        nextDayRadio = (RadioButton) view.findViewById(R.id.rbtn_bill_opt_setting_next_day);
        timeText = (TextView) view.findViewById(R.id.tv_bill_opt_setting_time);
        autoFilterSwitch = (Switch) view.findViewById(R.id.switch_bill_opt_setting_auto_filter);
        percentEdit = (EditText) view.findViewById(R.id.et_bill_opt_setting_percent);
        cancelButton = (Button) view.findViewById(R.id.btn_bill_opt_setting_cancel);
        confirmButton = (Button) view.findViewById(R.id.btn_bill_opt_setting_confirm);
        closeImage = (ImageView) view.findViewById(R.id.iv_bill_opt_setting_close);
        paymentText = (TextView) view.findViewById(R.id.tv_bill_filter_chose_payment);
        paymentNameText = (TextView) view.findViewById(R.id.tv_bill_filter_payment_name);

        timeText.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
        paymentText.setOnClickListener(clickListener);

        typeGroup.setOnCheckedChangeListener(checkedChangeListener);
        timeGroup.setOnCheckedChangeListener(checkedChangeListener);
        // DecimalInputFilter screens characters as they are typed; checkPercent still parses the
        // final text.
        percentEdit.setFilters(new InputFilter[]{new DecimalInputFilter()});

        closeImage.setFocusable(true);
        closeImage.setFocusableInTouchMode(true);
        closeImage.requestFocus();

        // Only user clicks reach this listener, so programmatic setChecked calls elsewhere must
        // set autoFilter themselves.
        autoFilterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Switch) v).isChecked()) {
                    autoFilter = 1;
                } else {
                    autoFilter = 0;
                }
            }
        });
    }

    /**
     * 控件点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks pass only when ClickThrottle.checkInterval returns true, which drops fast
            // repeats so that, for example, confirm cannot send two requests from a double tap.
            if (ClickThrottle.checkInterval()) {
                switch (v.getId()) {
                    // Cancel has no break and falls through to the close case, so both buttons
                    // only remove the dialog and discard edits.
                    case R.id.btn_bill_opt_setting_cancel:
                        // 取消操作
                    case R.id.iv_bill_opt_setting_close:
                        // 取消操作
                        removeSelf();
                        break;
                    case R.id.btn_bill_opt_setting_confirm:
                        // 确认修改
                        saveSettings();
                        break;
                    case R.id.tv_bill_filter_chose_payment:
                        PaymentChoseView choseView = PaymentChoseView.newInstance();
                        choseView.setHost(host);
                        choseView.setItems(payOrigins);
                        // The chooser receives the ids with nulls filtered out. On confirm the
                        // chosen ids replace paymentIds wholesale.
                        choseView.setSelectedIds(ListUtils.filterNulls(paymentIds));
                        choseView.setConfirmListener(new PaymentChoseView.ConfirmListener() {
                            @Override
                            public void onConfirm(int count, List<String> selectedIds) {
                                paymentIds.clear();
                                paymentIds.addAll(selectedIds);

                                // 更新已选择的支付方式
                                paymentText.setText("选择支付方式");
                                // The label is reset to its base text first, so the count suffix
                                // is not appended twice on repeated choices.
                                if (!ListUtils.isNullOrEmpty(paymentIds)) {
                                    paymentText.append("（已选" + paymentIds.size() + "项）");
                                    paymentNameText.setVisibility(View.VISIBLE);
                                    paymentNameText.setText(buildPaymentNames());
                                } else {
                                    paymentNameText.setVisibility(View.GONE);
                                }
                            }
                        });
                        choseView.showDialog(host.getFragmentManagerCompat(), "payment_chose");
                        break;
                    case R.id.tv_bill_opt_setting_time:
                        // The picker opens at the time currently shown. A selection only changes
                        // the text, which saveSettings reads back on confirm.
                        TimePickerView timePickerView = new TimePickerView();
                        timePickerView.setTime(timeText.getText().toString());
                        timePickerView.setOnTimeSelectedListener(new TimePickerView.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(String selectedTime) {
                                timeText.setText(selectedTime);
                            }
                        });
                        DialogHelper.showFragment(host, timePickerView, "startTime");
                        break;
                }
            }
        }
    };

    /**
     * 选中RadioGroup的RadioButton监听器
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching mode also forces auto-tick to match: off and 0 for manual, on and 1 for
            // automatic. Both the widget and the field are set, because setChecked does not
            // trigger the switch's click listener.
            switch (checkedId) {
                case R.id.rbtn_bill_opt_setting_manual:
                    type = 0;

                    updateControlsEnabled();
                    autoFilterSwitch.setChecked(false);
                    autoFilter = 0;
                    break;
                case R.id.rbtn_bill_opt_setting_auto:
                    type = 1;

                    updateControlsEnabled();
                    autoFilterSwitch.setChecked(true);
                    autoFilter = 1;
                    break;
                case R.id.rbtn_bill_opt_setting_today:
                    nextDay = 0;
                    break;
                case R.id.rbtn_bill_opt_setting_next_day:
                    nextDay = 1;
                    break;
            }
        }
    };

    /**
     * 根据筛选方式自动刷新可使用控件
     */
    private void updateControlsEnabled() {
        // Manual mode disables every automatic-filter control, and automatic mode enables them
        // all. The stored values are not changed.
        if (type == 0) {
            // 手动模式
            todayRadio.setEnabled(false);
            nextDayRadio.setEnabled(false);
            autoFilterSwitch.setEnabled(false);
            timeText.setEnabled(false);
            percentEdit.setEnabled(false);
            paymentText.setEnabled(false);
        } else {
            // 自动模式
            todayRadio.setEnabled(true);
            nextDayRadio.setEnabled(true);
            autoFilterSwitch.setEnabled(true);
            timeText.setEnabled(true);
            percentEdit.setEnabled(true);
            paymentText.setEnabled(true);
        }
    }

    /**
     * 初始化界面及变量
     */
    private void restoreViews() {
        loadSettings();
        // Checking a type button can run checkedChangeListener, which overwrites autoFilter. The
        // loaded value is captured first so automatic mode can get it back.
        final int savedAutoFilter = autoFilter;
        // 设置筛选方式
        if (type == 0) {
            typeGroup.check(R.id.rbtn_bill_opt_setting_manual);
        } else {
            typeGroup.check(R.id.rbtn_bill_opt_setting_auto);
        }

        // 设置优化时间
        if (nextDay == 0) {
            timeGroup.check(R.id.rbtn_bill_opt_setting_today);
        } else {
            timeGroup.check(R.id.rbtn_bill_opt_setting_next_day);
        }
        // An empty saved time is shown as 00:00, the same value loadSettings uses as its default.
        if (TextUtils.isEmpty(time)) {
            timeText.setText("00:00");
        } else {
            timeText.setText(time);
        }

        // 设置已出现多选框默认为自动勾选
        if (type != 0) {
            // Only automatic mode restores the saved value. In manual mode, autoFilter keeps
            // whatever is current at this point.
            autoFilter = savedAutoFilter;
        }
        if (autoFilter == 1) {
            autoFilterSwitch.setChecked(true);
        } else {
            autoFilterSwitch.setChecked(false);
        }

        // 设置支付方式
        if (!ListUtils.isNullOrEmpty(paymentIds)) {
            // This appends to the label text from the layout, so restoreViews must run only once
            // per created view.
            paymentText.append("（已选" + paymentIds.size() + "项）");
            paymentNameText.setVisibility(View.VISIBLE);
            paymentNameText.setText(buildPaymentNames());
        } else {
            paymentNameText.setVisibility(View.GONE);
        }

        // 设置默认百分比
        percentEdit.setHint(percent + "");
    }

    /**
     * 加载配置
     */
    private void loadSettings() {
        // Without saved settings the defaults are manual mode, today, 00:00, auto-tick on, no
        // payment types and a percentage of 10.
        if (settings == null) {
            type = 0;
            nextDay = 0;
            time = "00:00";
            autoFilter = 1;
            paymentIds = new ArrayList<>();
            percent = BigDecimal.TEN;
        } else {
            // settings must hold every key read here. getInteger returns an Integer that is
            // unboxed into an int field, so a missing integer key throws.
            type = settings.getInteger("type");
            nextDay = settings.getInteger("next");
            time = settings.getString("time");
            autoFilter = settings.getInteger("autoFilter");
            // The payment array is converted to a List of String ids, the form the chooser and
            // buildPaymentNames compare against.
            paymentIds = JSON.parseArray(settings.getJSONArray("payment").toJSONString(), String.class);
            percent = settings.getBigDecimal("percent");
        }
    }

    /**
     * 保存配置
     */
    private void saveSettings() {
        // 检查百分比
        String error = checkPercent();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
        } else {
            // 获取优化时间
            time = timeText.getText().toString().trim();

            // 保存配置
            final JSONObject settingsJson = new JSONObject();
            // Keys match the ones loadSettings reads, so the JSON passed to the callback can be
            // fed back through setSettings next time.
            settingsJson.put("type", type);
            settingsJson.put("next", nextDay);
            settingsJson.put("time", time);
            settingsJson.put("autoFilter", autoFilter);
            // Payment is stored as the JSON text of the id list rather than as a nested array.
            settingsJson.put("payment", JSON.toJSONString(paymentIds));
            settingsJson.put("percent", percent);

            BillOptApi.updateBillOptSetting(settingsJson.toJSONString(), new SocketCallback<BaseSocketResponse>() {
                @Override
                public void onResponse(SocketResponse<BaseSocketResponse> response) {
                    // Only on success does the dialog close and the callback run. A failure keeps
                    // the dialog open and shows the server message when there is one.
                    if (response.success()) {
                        if (callback != null) {
                            callback.onResult(settingsJson);
                        }
                        removeSelf();
                    } else if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.showToast(response.message);
                    }
                }
            });
        }
    }

    /**
     * 检查百分比输入有效性
     */
    private String checkPercent() {
        // An empty field falls back to the hint, which restoreViews set to the current percent.
        // Leaving the box blank therefore keeps the loaded value, for example 10.
        String s = percentEdit.getText().toString();
        if (TextUtils.isEmpty(s)) {
            s = percentEdit.getHint().toString();
        }
        if (TextUtils.isEmpty(s)) {
            return "请设置账单数量";
        } else {
            try {
                // Any text BigDecimal can parse is accepted and stored in percent, and an empty
                // result string means success. A string such as "." fails to parse and returns the
                // error text.
                percent = new BigDecimal(s);
                return "";
            } catch (Exception e) {
                return "仅支持 0.1~ 10 之间的一位小数";
            }
        }
    }

    /**
     * 构造支付方式名称列表
     */
    private String buildPaymentNames() {
        // Names are joined in payOrigins order, not selection order, and ids that match no origin
        // are skipped.
        if (ListUtils.isNullOrEmpty(paymentIds)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // Each name is followed by the separator, including the last one. Ids "1" and "3" over
        // origins A, B and C (ids "1", "2", "3") give "(A、C、)".
        for (PayOriginModel model : payOrigins) {
            if (paymentIds.contains(model.payTypeID)) {
                sb.append(model.payName);
                sb.append("、");
            }
        }
        sb.append(")");
        return sb.toString();
    }
}

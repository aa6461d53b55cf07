/*
 * Shows one WeChat takeout order in a LinearLayout: the header fields, the fee and total rows, the
 * item list, and a bottom bar of action buttons. setOrder copies the order into the views through
 * fillOrderFields, and refreshStatus then picks which buttons match the order's status. Reject and
 * accept taps call WechatOrderApi.updateOrderStatus, and on success they broadcast the returned
 * order and re-render with it. Reprint sends a print request with no reply. The view registers
 * itself with DriverBus when built, and the host activity must be set before any button is tapped,
 * because the dialogs use it.
 */
package com.raldelor.android.pos.business.message.processor.wechatOrder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.WechatOrderItemDBModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BaseListAdapter;
import unnamed.MoneyFormatter;
import unnamed.QrCallback;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

public class WechatOrderDetailView extends LinearLayout implements View.OnClickListener, DriverModule {
    private WechatOrderModel orderModel;
    /**
     * This is the adapter's backing list. It is cleared and refilled in place rather than
     * replaced, so the adapter always reads the same list object.
     */
    private List<WechatOrderItemDBModel> orderItems = new ArrayList<>();
    /**
     * When false, fillOrderFields hides the bottom bar and skips refreshStatus, so the buttons
     * keep whatever state they last had.
     */
    private boolean showActions = true;
    private TextView orderIndexText, payStatusText, statusText, deliveryStatusText;
    private TextView mweeOrderNoText, thirdOrderNoText, orderTimeText, arriveTimeText, arriveTimeLabel;
    private TextView addressLabel, nameText, phoneText, addressText;
    private TextView prepareModelLabel, prepareModelText, personLabel, personText;
    private TextView discountText, distributionText, boxFeeText, totalText, paidTotalText, getTotalText;
    private TextView serviceAmtText;
    private TextView remarksText, invoiceText;
    private TextView invalidButton, printerButton, againButton, quitText, deliveryText, deliveryCancelText;
    private RelativeLayout deliveryLayout, paidTotalLayout;
    private LinearLayout bottomLayout;
    private ListView itemList;
    private RelativeLayout remarksLayout;
    private BaseListAdapter<WechatOrderItemDBModel> itemAdapter;
    /**
     * Owner of the confirmation dialog and the progress dialogs in onClick; it is assigned through
     * setHost.
     */
    private BaseActivity2 host;
    private int mode = 0;
    private Context context;

    public WechatOrderDetailView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public WechatOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public WechatOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the annotation. Like the
     * other constructors, it ends in initView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WechatOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    public void setHost(BaseActivity2 activity) {
        host = activity;
    }

    /**
     * The steps must run in this order. Inflation must come before bindViews can find the
     * children, and bindViews must run before setupItemAdapter and bindClickListeners, which use
     * itemList and the buttons it assigns. Registration puts the view on DriverBus under the name
     * wechatOrderDetail.
     */
    private void initView(Context context) {
        DriverBus.register(this);
        View.inflate(context, R.layout.net_order_detail_view, this);
        bindViews();
        setupItemAdapter();
        bindClickListeners();
    }

    public void setOrder(WechatOrderModel order) {
        setOrderWithActions(order, true);
    }

    /**
     * A null order is ignored and the previous order stays shown. The item list is cleared before
     * fillOrderFields appends the new items; without that, rows from the last order would remain.
     * notifyDataSetChanged then redraws the list from the shared backing list.
     */
    public void setOrderWithActions(WechatOrderModel order, boolean showActions) {
        if (order != null) {
            orderModel = order;
            this.showActions = showActions;
            orderItems.clear();
            fillOrderFields();
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Besides copying fields, it fixes some visibility: the arrival time, prep mode and person
     * label are always hidden, while the address, name and phone are always shown.
     */
    private void fillOrderFields() {
        if (orderModel == null) {
            return;
        }
        // Appends rather than replaces, relying on the caller having cleared orderItems first.
        orderItems.addAll(orderModel.orderitem);

        orderIndexText.setText("");
        payStatusText.setText(orderModel.optPayState());
        statusText.setText(orderModel.optStatus());
        // Appending an empty string shows a null order number as the text null instead of passing
        // null to setText.
        mweeOrderNoText.setText(orderModel.fsorderno + "");
        thirdOrderNoText.setText(orderModel.localOrderId);
        orderTimeText.setText(orderModel.fscreatetime);
        nameText.setText(orderModel.fsname);
        phoneText.setText(orderModel.fsmobile);
        addressText.setText(orderModel.fsaddress);

        arriveTimeLabel.setVisibility(View.GONE);
        arriveTimeText.setVisibility(View.GONE);

        //配送费
        if (orderModel.fddistribution != null) {
            // A compareTo result above -1 means zero is at least the fee, so a zero or negative
            // fee prints ￥0. For example, a fee of -2 gives 1 and shows ￥0, while a fee of 5 gives
            // -1 and shows ￥5. toPlainString keeps the amount out of exponent notation.
            if (BigDecimal.ZERO.compareTo(orderModel.fddistribution) > -1) {
                distributionText.setText("￥0");
            } else {
                distributionText.setText("￥" + orderModel.fddistribution.toPlainString());
            }
        } else {
            distributionText.setText("￥0");
        }

        if (orderModel.fdboxamount != null && (orderModel.fdboxamount.compareTo(BigDecimal.ZERO) > 0)) {
            boxFeeText.setText("￥" + orderModel.fdboxamount.toPlainString());
        } else {
            boxFeeText.setText("￥0");
        }
        addressLabel.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        prepareModelLabel.setVisibility(View.GONE);
        prepareModelText.setVisibility(View.GONE);
        personLabel.setVisibility(View.GONE);
        // The diner count shows only when it is positive, and its label stays hidden in every
        // case.
        if (orderModel.fidishwarenum > 0) {
            personText.setText("" + orderModel.fidishwarenum);
            personText.setVisibility(View.VISIBLE);
        } else {
            personText.setVisibility(View.GONE);
        }

        //fill in money infos
        if (orderModel.fdcoupon != null && orderModel.fdcoupon.compareTo(BigDecimal.ZERO) > 0) {
            discountText.setText("￥" + MoneyFormatter.toMoneyString(orderModel.fdcoupon));
            ((View) discountText.getParent()).setVisibility(VISIBLE);
        } else {
            ((View) discountText.getParent()).setVisibility(GONE);
        }
        totalText.setText("￥" + orderModel.optSubTotal());
        // The paid total text is set even for a null or zero amount. The receivable row below is
        // shown only for a positive real amount.
        paidTotalText.setText("￥" + MoneyFormatter.toMoneyString(orderModel.fdrealamount));
        if(orderModel.fdrealamount != null && orderModel.fdrealamount.compareTo(BigDecimal.ZERO) > 0){
            getTotalText.setText("￥" + MoneyFormatter.toMoneyString(orderModel.fdrealamount));
            paidTotalLayout.setVisibility(VISIBLE);
        }else{
            paidTotalLayout.setVisibility(GONE);
        }

        String invoiceContent = orderModel.optInvoice();
        if (!TextUtils.isEmpty(invoiceContent)) {
            invoiceText.setText("发票：" + invoiceContent);
            invoiceText.setVisibility(View.VISIBLE);
        } else {
            invoiceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderModel.fsremark)) {
            remarksText.setText(orderModel.fsremark);
            remarksLayout.setVisibility(View.VISIBLE);
        } else {
            remarksLayout.setVisibility(View.GONE);
        }

        if (showActions) {
            bottomLayout.setVisibility(View.VISIBLE);
            refreshStatus();
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps fistatus to the status text and the controls shown. Status 0 shows the reject and
     * accept buttons. Statuses 2, 5, 11, 12 and any unlisted value show only the reprint button.
     * Statuses 3, 4 and 6 show a footer text and no buttons. For example, status 1 falls through
     * to showAccepted.
     */
    private void refreshStatus() {
        if (orderModel.fistatus == 2) {// 2完成
            showStatus("已完成");
        } else if (orderModel.fistatus == 3 || orderModel.fistatus == 4) {// 3，4取消
            showCancelled("已取消");
        } else if (orderModel.fistatus == 6) {// 6 已退款
            showRefunded();
        } else if (orderModel.fistatus == 0) {// 0 未处理
            showUnprocessed();
        } else if (orderModel.fistatus == 5) {// 5 退款中 其实和已接单一样
            showStatus("退款中");
        } else if (orderModel.fistatus == 11 || orderModel.fistatus == 12) {
            showStatus("未支付");
        } else {// 其余状态：已接单
            showAccepted();
        }
    }

    private void showRefunded() {
        statusText.setText("已退款");
        statusText.setTextColor(getResources().getColor(R.color.font1));
        invalidButton.setVisibility(View.GONE);
        printerButton.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        quitText.setVisibility(View.VISIBLE);
        quitText.setText("已退款");
    }

    private void showStatus(String text) {
        statusText.setText(text);
        statusText.setTextColor(getResources().getColor(R.color.font1));
        invalidButton.setVisibility(View.GONE);
        printerButton.setVisibility(View.GONE);
        againButton.setVisibility(View.VISIBLE);
        quitText.setVisibility(View.GONE);
    }

    /**
     * The status label takes the caller's text, but the footer always reads order cancelled.
     */
    private void showCancelled(String text) {
        statusText.setText(text);
        statusText.setTextColor(getResources().getColor(R.color.font1));
        invalidButton.setVisibility(View.GONE);
        printerButton.setVisibility(View.GONE);
        quitText.setVisibility(View.VISIBLE);
        againButton.setVisibility(View.GONE);
        quitText.setText("订单已取消");
    }

    private void showAccepted() {
        statusText.setText("已接单");
        statusText.setTextColor(getResources().getColor(R.color.font1));
        invalidButton.setVisibility(View.GONE);
        printerButton.setVisibility(View.GONE);
        againButton.setVisibility(View.VISIBLE);
        quitText.setVisibility(View.GONE);
    }

    /**
     * This is the only state with the red status colour and with the reject and accept buttons
     * visible.
     */
    private void showUnprocessed() {
        statusText.setText("未处理");
        statusText.setTextColor(getResources().getColor(R.color.red));
        invalidButton.setVisibility(View.VISIBLE);
        printerButton.setVisibility(View.VISIBLE);
        againButton.setVisibility(View.GONE);
        quitText.setVisibility(View.GONE);
    }

    @Override
    public String getModuleName() {
        return "wechatOrderDetail";
    }

    @Override
    public void onClick(View v) {
        // Each branch does nothing while orderModel is null, so taps before setOrder are ignored.
        switch (v.getId()) {
            case R.id.takeout_invalid:
                //手动取消微信订单选择
                if (orderModel != null) {
                    AppLog.writeSimpleLog("微信外卖---手动取消外卖单 fsorderno = " + orderModel.fsorderno, "13000");
                    // The server call happens only after the user confirms this dialog, and it
                    // sends status 4 as the rejection.
                    DialogHelper.showTitledMessageWithCallback(host, "是否拒绝该订单？", "取消", "确定", new DialogCallback() {
                        @Override
                        public void onClick() {
                            logOperation("微信外卖---确定取消外卖单", orderModel);

                            final Progress progress = ProgressDialogs.showProgress(host, "请稍后", true);
                            WechatOrderApi.updateOrderStatus(orderModel.fsorderno, 4, new QrCallback<WechatOrderModel>() {
                                @Override
                                public void onResult(boolean isSuccess, int code, String message, WechatOrderModel data) {
                                    // The spinner is dismissed first so it clears on both success
                                    // and failure.
                                    progress.dismissSafely();
                                    if (isSuccess) {
                                        // setOrder then replaces orderModel with the returned
                                        // order when that order is non-null. With a null reply
                                        // order, the fields on screen stay as they were.
                                        orderModel.fistatus = 4;
                                        DriverBus.notifyDriver("refreshWechatOrder", data);
                                        setOrder(data);
                                        logOperation("微信外卖---取消外卖单成功", orderModel);
                                        AppLog.writeLog("点击了 消息中心 微信外卖 外卖明细 拒绝按钮",
                                                "", "", "13000", "取消外卖单成功", orderModel);
                                    } else {
                                        ToastUtils.showToast(message);
                                        AppLog.writeLog("点击了 消息中心 微信外卖 外卖明细 拒绝按钮",
                                                "", "", "13000", "取消外卖单失败" + message, orderModel);
                                    }
                                }
                            });
                        }
                    });
                }

                break;
            case R.id.takeout_printer:
                //接单
                if (orderModel != null) {
                    logOperation("微信外卖---点击外卖接单打印", orderModel);

                    // The log's default category and subcategory are set to the current user
                    // before the accept request is logged.
                    AppLog.defaultCategory = PosSession.getInstance().currentUser.fsUserId;
                    AppLog.defaultSubCategory = PosSession.getInstance().currentUser.fsUserName;

                    final Progress progress = ProgressDialogs.showProgress(host, "请稍后", true);
                    // Sends status 1 for accept; the reply is handled the same way as in the
                    // reject branch.
                    WechatOrderApi.updateOrderStatus(orderModel.fsorderno, 1, new QrCallback<WechatOrderModel>() {
                        @Override
                        public void onResult(boolean isSuccess, int code, String message, WechatOrderModel data) {
                            progress.dismissSafely();
                            if (isSuccess) {
                                orderModel.fistatus = 4;
                                DriverBus.notifyDriver("refreshWechatOrder", data);
                                setOrder(data);
                                logOperation("微信外卖---接单成功", orderModel);
                                AppLog.writeLog("点击了 消息中心 微信外卖 外卖明细 接单按钮",
                                        "", "", "13000", "接单成功", orderModel);
                            } else {
                                ToastUtils.showToast(message);
                                AppLog.writeLog("点击了 消息中心 微信外卖 外卖明细 接单按钮",
                                        "", "", "13000", "接单失败" + message, orderModel);
                            }
                        }
                    });

                }

                break;
            case R.id.takeout_again:
                //重新打印小票
                if (orderModel != null) {

                    // A timer closes this spinner one second later whatever happens to the print,
                    // because sendOrderAction gives no result.
                    ProgressDialogs.showProgress(host, "打印中...", true);
                    // new Handler() binds to the looper of the calling thread, which is the UI
                    // thread inside onClick, so the dismissal runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogs.dismissProgress(host);
                        }
                    }, 1000);

                    WechatOrderApi.sendOrderAction(orderModel.fsorderno, 1, PosSession.getInstance().hostGuid, PosSession.getInstance().currentUser.fsUserName);

                    logOperation("微信外卖---外卖单重新打印小票", orderModel);
                    AppLog.defaultCategory = PosSession.getInstance().currentUser.fsUserId;
                    AppLog.defaultSubCategory = PosSession.getInstance().currentUser.fsUserName;
                    AppLog.writeLog("点击了 消息中心 微信外卖 外卖明细 微信外卖重新打印小票按钮",
                            "", "", "13000", orderModel);

                }
                break;
        }
    }

    private void setupItemAdapter() {
        // Each row is drawn straight from orderItems. The modifier view is always hidden, and the
        // properties line shows the item's remark only when it has one.
        itemAdapter = new BaseListAdapter<WechatOrderItemDBModel>(getContext(), orderItems, R.layout.net_order_detail_item) {
            @Override
            public void convert(ViewHolder holder, WechatOrderItemDBModel item, int index) {
                holder.setText2(R.id.tv_item_name, item.fsitemname);
                holder.setText2(R.id.tv_item_price, MoneyFormatter.toMoneyString(item.fdrealamount));
                holder.setText2(R.id.tv_item_qty, "x" + MoneyFormatter.toMoneyString(item.fiitemnum));
                holder.setText2(R.id.tv_item_total, MoneyFormatter.toMoneyString(item.fdsubtotal));
                holder.findView(R.id.modifier).setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.fsremark)) {
                    holder.findView(R.id.itemProperties).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.itemProperties).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.itemProperties, item.fsremark);
                }
            }
        };
        itemList.setAdapter(itemAdapter);
    }

    /**
     * The delivery buttons, the delivery row and the delivery status row are hidden here, and
     * nothing in this class shows them again.
     */
    private void bindViews() {
        itemList = (ListView) findViewById(R.id.takeout_orderdetail_list);

        orderIndexText = (TextView) findViewById(R.id.tv_net_order_index);
        payStatusText = (TextView) findViewById(R.id.tv_online_pay_status);
        statusText = (TextView) findViewById(R.id.takeout_order_status);
        deliveryStatusText = (TextView) findViewById(R.id.takeout_delivery_status);
        mweeOrderNoText = (TextView) findViewById(R.id.tv_mwee_orderNo);
        thirdOrderNoText = (TextView) findViewById(R.id.tv_third_orderNo);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        arriveTimeText = (TextView) findViewById(R.id.tv_arrive_time);
        arriveTimeLabel = (TextView) findViewById(R.id.arrive_time_label);
        addressLabel = (TextView) findViewById(R.id.address_label);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        bottomLayout = (LinearLayout) findViewById(R.id.take_out_bottom_lyt);

        discountText = (TextView) findViewById(R.id.takeorder_discount);
        distributionText = (TextView) findViewById(R.id.takeorder_distribution);
        boxFeeText = (TextView) findViewById(R.id.tv_takeorder_boxfee);
        totalText = (TextView) findViewById(R.id.takeorder_total);
        paidTotalText = (TextView) findViewById(R.id.takeorder_paid_total);
        deliveryLayout = (RelativeLayout) findViewById(R.id.delivery_ryt);
        serviceAmtText = (TextView) findViewById(R.id.tv_service_amt);
        paidTotalLayout = (RelativeLayout) findViewById(R.id.ryt_get_total);
        getTotalText = (TextView) findViewById(R.id.takeorder_get_total);

        prepareModelLabel = (TextView) findViewById(R.id.order_preparemodel_label);
        prepareModelText = (TextView) findViewById(R.id.tv_preparemodel);
        personLabel = (TextView) findViewById(R.id.order_person_label);
        personText = (TextView) findViewById(R.id.tv_person);

        remarksLayout = (RelativeLayout) findViewById(R.id.takeorder_rtlayout1);
        remarksText = (TextView) findViewById(R.id.takeorder_remarks);
        invoiceText = (TextView) findViewById(R.id.tv_invoice);

        invalidButton = (TextView) findViewById(R.id.takeout_invalid);
        printerButton = (TextView) findViewById(R.id.takeout_printer);
        againButton = (TextView) findViewById(R.id.takeout_again);
        quitText = (TextView) findViewById(R.id.takeout_quit);
        deliveryCancelText = (TextView) findViewById(R.id.takeout_delivery_cacel);
        deliveryText = (TextView) findViewById(R.id.takeout_delivery);

        deliveryText.setVisibility(GONE);
        deliveryCancelText.setVisibility(GONE);
        deliveryLayout.setVisibility(GONE);
        ((View) deliveryStatusText.getParent()).setVisibility(GONE);
    }

    private void bindClickListeners() {
        invalidButton.setOnClickListener(this);
        printerButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    /**
     * data must be non-null. Every caller passes orderModel behind a null check, and orderModel is
     * only ever assigned non-null orders.
     */
    private void logOperation(String action, WechatOrderModel data) {
        AppLog.writeSimpleLog("微信点餐操作：" + action + ";fsorderno=" + data.fsorderno + ";fistatus=" + data.fistatus, "13000");
    }
}

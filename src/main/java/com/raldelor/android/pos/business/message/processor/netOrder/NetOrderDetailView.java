/*
 * Displays one network order in the message center and drives the actions staff can take on it.
 * setOrder stores the order, clears the item rows and calls bindOrder. bindOrder fills the header,
 * contact, fee and delivery sections and, when actions are enabled, lets updateActions pick the
 * status text and buttons from the order's status fields. onClick handles button presses: most
 * confirm in a dialog, call NetOrderHelper or DeliveryHelper, then broadcast the returned order
 * under refreshTempApporder and rebind it. currentOrder and detailList are the shared state, and
 * setHost must be called before any click because dialogs and progress indicators use the host.
 */
package com.raldelor.android.pos.business.message.processor.netOrder;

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
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrderDetail;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.BaseListAdapter;
import unnamed.Logger;
import unnamed.ModifierTextBuilder;
import unnamed.MoneyFormatter;
import unnamed.QrCallback;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 消息中心的网络订单详情
 */
public class NetOrderDetailView extends LinearLayout implements View.OnClickListener, DriverModule {
    /**
     * Activity that every dialog and progress indicator in onClick is attached to; the accept and
     * reprint handlers call methods on it directly, so it must be set before those buttons can be
     * pressed.
     */
    private BaseActivity2 host;
    private Context context;

    /**
     * Order being shown. It is null until the first non-null setOrder, and each click branch does
     * nothing while it is null. It is replaced whenever a server reply carries an order that gets
     * rebound.
     */
    private TempAppOrder currentOrder;

    private BaseListAdapter<TempAppOrderDetail> adapter;
    /**
     * Backing rows for the item list. It is handed to the adapter once in initAdapter and never
     * reassigned, so setOrder clears it and bindOrder refills it in place.
     */
    private List<TempAppOrderDetail> detailList = new ArrayList<>();
    /**
     * Overwritten on every setOrder call; when false, bindOrder hides the whole bottom action bar
     * and skips updateActions.
     */
    private boolean showActions = true; //是否显示网络订单的按钮，拒绝，接单等等

    /**
     * All four constructors keep the context and run the same initView, so the view behaves the
     * same whether it is built in code or inflated from XML.
     */
    public NetOrderDetailView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public NetOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public NetOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Delegates to the four-argument LinearLayout constructor, which exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NetOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }


    private int retryCount = 0;

    public void setHost(BaseActivity2 host) {
        this.host = host;
    }

    /**
     * Order matters here. findViews must follow inflate because it looks up children of the
     * inflated layout. initAdapter needs orderDetailList from findViews, and bindClickListeners
     * needs the buttons.
     */
    private void initView(Context context) {
        DriverBus.register(this);
        inflate(context, R.layout.net_order_detail_view, this);
        findViews(); //绑定控件
        initAdapter();//初始化listview
        bindClickListeners();//绑定相关点击事件
    }


    /**
     * 跟进订单状态更新数据
     */
    public void setOrder(TempAppOrder order) {
        // The one-argument form always shows the action buttons; the click callbacks use it to
        // rebind after a server reply.
        setOrder(order, true);
    }

    public void setOrder(TempAppOrder order, boolean showActions) {
        // A null order is ignored entirely, so currentOrder, showActions and the rows keep their
        // old values. This is what lets callbacks pass a possibly null server result here without
        // clearing the screen.
        if (order != null) {
            Logger.info("刷新订单详情");
            currentOrder = order;
            this.showActions = showActions;
            // Clearing must come before bindOrder appends, or the previous order's items would
            // stay above the new ones. notifyDataSetChanged must come after bindOrder so the
            // ListView redraws from the refilled list.
            detailList.clear();
            bindOrder();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public String getModuleName() {
        // Fixed name this view reports through DriverModule; the view registers itself with
        // DriverBus in initView.
        return "netOrderDetail";
    }

    /**
     * The child views below are resolved once in findViews and reused on every bind.
     */
    private ListView orderDetailList;

    private TextView orderIndex;
    // 线上支付状态
    private TextView payStatus;
    //接单状态
    private TextView orderStatus;
    //配送状态
    private TextView deliveryStatus;
    private TextView mwOrderNo;
    private TextView thirdOrderNo;
    private TextView orderTime;

    //送到时间
    private TextView arriveTime;
    //送到时间左边的固定标签
    private TextView arriveTimeLabel;
    //其他信息中的 "收货地址"标签
    private TextView addressLabel;
    // 联系人
    private TextView nameView;
    // 电话
    private TextView phoneView;
    // 地址
    private TextView addressView;
    // 配送信息区域
    private RelativeLayout deliveryLayout;
    // 配送服务商
    private TextView deliveryCompany;
    // 系统配送服务单创建时间
    private TextView deliveryTime;
    // 配送人员姓名
    private TextView deliveryManName;
    // 配送人员电话
    private TextView deliveryManPhone;

    // 准备方式 -- 整个view
    private TextView prepareModeLabel;
    // 准备方式
    private TextView prepareMode;
    // 就餐人数
    private TextView personLabel;
    // 就餐人数内容
    private TextView personCount;

    // 底部布局
    private LinearLayout bottomLayout;
    // 优惠
    private TextView discount;
    // 配送费
    private TextView distributionFee;
    // 餐盒费
    private TextView boxFee;
    // 服务费
    private TextView serviceAmt;
    // 餐品总额
    private TextView total;
    // 实付总额
    private TextView paidTotal;
    // 收款区域
    private RelativeLayout getTotalLayout;
    // 定金
    private TextView getTotal;

    // 订单备注
    private RelativeLayout remarksLayout;
    private TextView remarks;
    // 是否需要发票
    private TextView invoice;

    //拒绝
    private TextView invalidButton;
    //打印
    private TextView printerButton;
    //取消配送
    private TextView cancelDeliveryButton;
    //配送
    private TextView deliveryButton;
    //重新打印
    private TextView againButton;
    //状态提示
    private TextView quitButton;

    /**
     * Resolves every child of net_order_detail_view once. An id missing from that layout makes
     * findViewById return null, and the later setText or setVisibility calls on that field would
     * then throw.
     */
    private void findViews() {
        orderDetailList = (ListView) findViewById(R.id.takeout_orderdetail_list);

        // 订单号内容区
        orderIndex = (TextView) findViewById(R.id.tv_net_order_index);//流水号
        payStatus = (TextView) findViewById(R.id.tv_online_pay_status);//线上支付
        orderStatus = (TextView) findViewById(R.id.takeout_order_status);//接单状态
        deliveryStatus = (TextView) findViewById(R.id.takeout_delivery_status);//配送状态
        mwOrderNo = (TextView) findViewById(R.id.tv_mwee_orderNo);//订单号
        thirdOrderNo = (TextView) findViewById(R.id.tv_third_orderNo);//第三方订单号
        orderTime = (TextView) findViewById(R.id.tv_order_time);//下单时间

        // 配送信息
        arriveTime = (TextView) findViewById(R.id.tv_arrive_time);//送达时间
        arriveTimeLabel = (TextView) findViewById(R.id.arrive_time_label);//送达时间
        addressLabel = (TextView) findViewById(R.id.address_label);// 收货地址
        nameView = (TextView) findViewById(R.id.tv_name);// 订单联系人
        phoneView = (TextView) findViewById(R.id.tv_phone);// 电话
        addressView = (TextView) findViewById(R.id.tv_address);// 地址

        deliveryLayout = (RelativeLayout) findViewById(R.id.delivery_ryt);
        deliveryCompany = (TextView) findViewById(R.id.delivery_name_tv);
        deliveryTime = (TextView) findViewById(R.id.delivery_time);
        deliveryManName = (TextView) findViewById(R.id.delivery_man_name_tv);
        deliveryManPhone = (TextView) findViewById(R.id.delivery_man_phone_tv);

        bottomLayout = (LinearLayout) findViewById(R.id.take_out_bottom_lyt);
        discount = (TextView) findViewById(R.id.takeorder_discount);
        distributionFee = (TextView) findViewById(R.id.takeorder_distribution);//配送
        boxFee = (TextView) findViewById(R.id.tv_takeorder_boxfee);
        total = (TextView) findViewById(R.id.takeorder_total);
        paidTotal = (TextView) findViewById(R.id.takeorder_paid_total);//实付
        serviceAmt = (TextView) findViewById(R.id.tv_service_amt);//服务费

        getTotalLayout = (RelativeLayout) findViewById(R.id.ryt_get_total);
        getTotal = (TextView) findViewById(R.id.takeorder_get_total);//定金

        prepareModeLabel = (TextView) findViewById(R.id.order_preparemodel_label);//准备方式
        prepareMode = (TextView) findViewById(R.id.tv_preparemodel);//准备方式
        personLabel = (TextView) findViewById(R.id.order_person_label);//就餐人数
        personCount = (TextView) findViewById(R.id.tv_person);

        invoice = (TextView) findViewById(R.id.tv_invoice);//发票
        // 订单备注
        remarksLayout = (RelativeLayout) findViewById(R.id.takeorder_rtlayout1);
        remarks = (TextView) findViewById(R.id.takeorder_remarks);//备注

        // 订单动作按钮
        invalidButton = (TextView) findViewById(R.id.takeout_invalid);//拒绝
        printerButton = (TextView) findViewById(R.id.takeout_printer);//打印
        againButton = (TextView) findViewById(R.id.takeout_again);//重新打印
        quitButton = (TextView) findViewById(R.id.takeout_quit);//状态提示

        // add deliverys button
        cancelDeliveryButton = (TextView) findViewById(R.id.takeout_delivery_cacel);//取消配送
        deliveryButton = (TextView) findViewById(R.id.takeout_delivery);//配送
    }


    @Override
    public void onClick(View v) {
        // Dispatches by button id. Reject, delivery and cancel-delivery ask for confirmation
        // first, while accept-print and reprint act at once.
        switch (v.getId()) {
            case R.id.takeout_again:
                if (currentOrder != null) {
                    // Reprint: a Handler dismisses the progress indicator after a fixed 1000 ms,
                    // not when printing finishes. printReceipt is fired right away with the order
                    // id, 1, the host guid and the current user name.
                    ProgressDialogs.showProgress(host, host.getStringById(R.string.loading_printer), true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogs.dismissProgress(host);
                        }
                    }, 1000);
                    NetOrderHelper.printReceipt(currentOrder.orderId, 1, PosSession.getInstance().hostGuid, PosSession.getInstance().currentUser.fsUserName);
                    AppLog.logAction("点击了 消息中心 外卖 外卖明细 外卖单重新打印小票按钮", "", "", "10003", currentOrder);
                }
                break;
            case R.id.takeout_delivery:
                if (currentOrder != null) {
                    logOperation("网络订单---点击配送", currentOrder);
                    // Only the dialog's confirm callback sends the request, with orderId converted
                    // to a String.
                    DialogHelper.showConfirm(host, getContext().getString(R.string.message_delivery_netorder), getContext().getString(R.string.tips_cancel), getContext().getString(R.string.tips_confirm), new DialogCallback() {
                        @Override
                        public void onClick() {
                            logOperation("网络订单---点击确定配送", currentOrder);
                            final Progress progress = ProgressDialogs.showProgress(host, getContext().getString(R.string.message_please_wait), true);
                            DeliveryHelper.requestDelivery(String.valueOf(currentOrder.orderId), new QrCallback<TempAppOrder>() {
                                @Override
                                public void onResult(boolean isSuccess, int code, String message, TempAppOrder tempAppOrder) {
                                    // The indicator is dismissed first so it closes on both
                                    // success and failure. Any returned order is broadcast and
                                    // rebound even when the call failed, so the view follows the
                                    // server's state either way.
                                    progress.dismissSafely();
                                    if (isSuccess) {
                                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 配送按钮", "", "", "10003", "配送外卖单成功", currentOrder);
                                    } else {
                                        ToastUtils.show(message);
                                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 配送按钮", "", "", "10003", "配送外卖单失败" + message, currentOrder);
                                    }
                                    if (tempAppOrder != null) {
                                        DriverBus.notifyDriver("refreshTempApporder", tempAppOrder);
                                        setOrder(tempAppOrder);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.takeout_delivery_cacel:
                //取消配送
                if (currentOrder != null) {
                    logOperation("网络订单---点击取消配送", currentOrder);
                    // Same flow as requesting delivery, but through DeliveryHelper.cancelDelivery.
                    DialogHelper.showConfirm(host, getContext().getString(R.string.message_cancel_delivery_netorder), getContext().getString(R.string.tips_cancel), getContext().getString(R.string.tips_confirm), new DialogCallback() {
                        @Override
                        public void onClick() {
                            logOperation("网络订单---点击确定取消配送", currentOrder);
                            final Progress progress = ProgressDialogs.showProgress(host, getContext().getString(R.string.message_please_wait), true);
                            DeliveryHelper.cancelDelivery(String.valueOf(currentOrder.orderId), new QrCallback<TempAppOrder>() {
                                @Override
                                public void onResult(boolean isSuccess, int code, String message, TempAppOrder tempAppOrder) {
                                    progress.dismissSafely();
                                    if (isSuccess) {
                                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 取消配送按钮", "", "", "10003", "取消配送外卖单成功", currentOrder);
                                    } else {
                                        ToastUtils.show(message);
                                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 取消配送按钮", "", "", "10003", "取消配送外卖单失败" + message, currentOrder);
                                    }
                                    if (tempAppOrder != null) {
                                        DriverBus.notifyDriver("refreshTempApporder", tempAppOrder);
                                        setOrder(tempAppOrder);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.takeout_invalid:
                if (currentOrder != null) {
                    logOperation("网络订单---手动取消外卖单", currentOrder);
                    //存在配送的不允许退款
                    if (currentOrder.showCancelDeliveryButton()) {
                        ToastUtils.show("该订单有配送信息，不能被取消");
                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 拒绝按钮", "", "", "10003", "该订单有配送信息，不能被取消", currentOrder);
                        return;
                    }

                    DialogHelper.showConfirm(host, getContext().getString(R.string.message_reject_order), getContext().getString(R.string.tips_cancel), getContext().getString(R.string.tips_confirm), new DialogCallback() {
                        @Override
                        public void onClick() {
                            logOperation("网络订单---确定取消外卖单", currentOrder);
                            final Progress progress = ProgressDialogs.showProgress(host, getContext().getString(R.string.message_please_wait), true);
                            // Sends status 25 through changeOrderStatus. On success, both status
                            // fields of currentOrder are set to -2 locally before any rebind.
                            NetOrderHelper.changeOrderStatus(currentOrder, 25, new QrCallback<TempAppOrder>() {
                                @Override
                                public void onResult(boolean isSuccess, int code, String message, TempAppOrder tempAppOrder) {
                                    progress.dismissSafely();
                                    if (isSuccess) {
                                        currentOrder.orderStatus = -2;
                                        currentOrder.diningStatus = -2;
                                        // If no order is returned, nothing is broadcast and the
                                        // view keeps showing currentOrder.
                                        if (tempAppOrder != null) {
                                            DriverBus.notifyDriver("refreshTempApporder", tempAppOrder);
                                            setOrder(tempAppOrder);
                                            logOperation("网络订单---取消外卖单成功", tempAppOrder);
                                        }
                                        // If a new order came back, setOrder has already replaced
                                        // currentOrder, so this log records the returned order. If
                                        // none came back, it records the old object with both
                                        // statuses at -2.
                                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 拒绝按钮", "", "", "10003", "取消外卖单成功", currentOrder);
                                    } else {
                                        ToastUtils.show(message);
                                        AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 拒绝按钮", "", "", "10003", "取消外卖单失败" + message, currentOrder);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.takeout_printer:
                if (currentOrder != null) {
                    logOperation("网络订单---点击外卖接单打印", currentOrder);
                    // The log's default category and subcategory switch to the current user's id
                    // and name before the accept call, and they stay that way for later log calls.
                    AppLog.defaultCategory = PosSession.getInstance().currentUser.fsUserId;
                    AppLog.defaultSubCategory = PosSession.getInstance().currentUser.fsUserName;
                    final Progress progress = ProgressDialogs.showProgress(host, host.getStringById(R.string.message_please_wait), true);
                    // Accept: sends status 1 without a confirmation dialog. On success,
                    // currentOrder is first set to orderStatus 2 and diningStatus 20, which
                    // updateActions treats as accepted for bizType 4.
                    NetOrderHelper.changeOrderStatus(currentOrder, 1, new QrCallback<TempAppOrder>() {
                        @Override
                        public void onResult(boolean isSuccess, int code, String message, TempAppOrder tempAppOrder) {
                            progress.dismissSafely();
                            if (isSuccess) {
                                currentOrder.orderStatus = 2;
                                currentOrder.diningStatus = 20;
                                // The returned order is broadcast and rebound as is. If it is
                                // null, setOrder returns at once, so the screen is not redrawn
                                // even though currentOrder already carries the new statuses.
                                DriverBus.notifyDriver("refreshTempApporder", tempAppOrder);
                                setOrder(tempAppOrder);
                                AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 接单按钮", "", "", "10003", "接单成功", currentOrder);
                            } else {
                                ToastUtils.show(message);
                                AppLog.logActionResult("点击了 消息中心 外卖 外卖明细 接单按钮", "", "", "10003", "接单失败" + message, currentOrder);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // quitButton gets no listener; the show* methods use it only to display a status text.
        invalidButton.setOnClickListener(this);
        printerButton.setOnClickListener(this);
        againButton.setOnClickListener(this);

        deliveryButton.setOnClickListener(this);
        cancelDeliveryButton.setOnClickListener(this);
    }


    /**
     * 初始化商品列表适配器
     */
    private void initAdapter() {
        // The ListView recycles rows, so each optional line is explicitly set to VISIBLE or GONE
        // on every bind. Setting only one direction would carry visibility over from a previous
        // item.
        adapter = new BaseListAdapter<TempAppOrderDetail>(getContext(), detailList, R.layout.net_order_detail_item) {
            @Override
            public void convert(ViewHolder holder, TempAppOrderDetail item, int position) {
                holder.setText2(R.id.tv_item_name, item.itemName);
                holder.setText2(R.id.tv_item_price, MoneyFormatter.format(item.itemPrice));
                // Quantity is shown as x followed by itemNum, for example itemNum 3 gives x3.
                holder.setText2(R.id.tv_item_qty, "x" + item.itemNum);
                holder.setText2(R.id.tv_item_total, MoneyFormatter.format(item.totalItemPrice));
                // The modifier line is hidden when the built text is null or empty, since
                // TextUtils.isEmpty treats both as empty.
                String type = ModifierTextBuilder.build(item.modifiertypes);
                if (TextUtils.isEmpty(type)) {
                    holder.findView(R.id.modifier).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.modifier).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.modifier, type);
                }
                if (TextUtils.isEmpty(item.itemProperties)) {
                    holder.findView(R.id.itemProperties).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.itemProperties).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.itemProperties, item.itemProperties);
                }
            }
        };

        orderDetailList.setAdapter(adapter);
    }


    /**
     * 绑定订单切换
     */
    private void bindOrder() {
        // Fills every section from currentOrder; it is called only from setOrder, after the rows
        // were cleared. bizType 4 shows contact, address, arrival time and fees, while other types
        // show the preparation mode instead.
        if (currentOrder != null) {
            detailList.addAll(currentOrder.orderDetailList);
            orderIndex.setText(currentOrder.restNum);
            payStatus.setText(currentOrder.optPayStatus());
            orderStatus.setText(currentOrder.optOrderStatus());
            orderStatus.setVisibility(VISIBLE);
            // Concatenating with an empty string turns orderId into text for setText.
            mwOrderNo.setText("" + currentOrder.orderId);
            thirdOrderNo.setText(currentOrder.outerOrderId);
            orderTime.setText(currentOrder.date);

            if (currentOrder.bizType == 4) {
                // name addrress 有关
                nameView.setText(currentOrder.distributionName);
                phoneView.setText(currentOrder.distributionPhone);
                addressView.setText(currentOrder.address);

                // 送达时间处理
                if (currentOrder.distributionType == 3) {
                    arriveTimeLabel.setVisibility(VISIBLE);
                    arriveTime.setVisibility(VISIBLE);
                    arriveTime.setText(R.string.message_within_serven_day);
                } else if (currentOrder.distributionType == 2) {
                    arriveTimeLabel.setVisibility(VISIBLE);
                    arriveTime.setVisibility(VISIBLE);
                    arriveTime.setText(currentOrder.distributionStartTime);
                } else {
                    arriveTimeLabel.setVisibility(GONE);
                    arriveTime.setVisibility(GONE);
                }

                //外卖配送费
                if (currentOrder.deliveryFee == null || BigDecimal.ZERO.compareTo(currentOrder.deliveryFee) > -1) {
                    distributionFee.setText("￥0");
                } else {
                    distributionFee.setText("￥" + currentOrder.deliveryFee.toPlainString());
                }

                //外卖餐盒费
                if (currentOrder.boxFee != null && currentOrder.boxFee.compareTo(BigDecimal.ZERO) > 0) {
                    boxFee.setText("￥" + currentOrder.boxFee.toPlainString());
                } else {
                    boxFee.setText("￥0");
                }

                //外卖服务费
                if (currentOrder.fdServiceAmt != null && currentOrder.fdServiceAmt.compareTo(BigDecimal.ZERO) > 0) {
                    serviceAmt.setText("￥" + currentOrder.fdServiceAmt.toPlainString());
                } else {
                    serviceAmt.setText("￥0");
                }

                addressLabel.setVisibility(VISIBLE);
                nameView.setVisibility(VISIBLE);
                phoneView.setVisibility(VISIBLE);
                addressView.setVisibility(VISIBLE);

                // 厨房准备时间label
                prepareModeLabel.setVisibility(GONE);
                prepareMode.setVisibility(GONE);
                // 就餐人数
                personLabel.setVisibility(VISIBLE);
                personCount.setVisibility(VISIBLE);
                personCount.setText(String.valueOf(currentOrder.person));
            } else {
                // 送达时间隐藏
                arriveTimeLabel.setVisibility(GONE);
                arriveTime.setVisibility(GONE);
                // 收货地址
                addressLabel.setVisibility(GONE);
                nameView.setVisibility(GONE);
                phoneView.setVisibility(GONE);
                addressView.setVisibility(GONE);
                // 厨房准备时间显示
                prepareModeLabel.setVisibility(VISIBLE);
                prepareMode.setVisibility(VISIBLE);
                // 就餐人数
                personLabel.setVisibility(VISIBLE);
                personCount.setVisibility(VISIBLE);
                personCount.setText(String.valueOf(currentOrder.person));

                // readyFoodMode 1 picks the immediate-meal text; any other value, including 0,
                // picks the later-meal text.
                prepareMode.setText(currentOrder.readyFoodMode == 1 ? getContext().getString(R.string.message_immidiatyly_meal) : getContext().getString(R.string.message_later_meal));
            }

            // 折扣
            discount.setText("￥" + MoneyFormatter.format(currentOrder.optYouhuiAmt()));
            // 餐品总额
            if (currentOrder.subTotal != null && currentOrder.subTotal.compareTo(BigDecimal.ZERO) > 0) {
                total.setText("￥" + MoneyFormatter.format(currentOrder.subTotal));
            } else {
                total.setText("￥" + MoneyFormatter.format(currentOrder.total));
            }

            // 实付总额
            if (currentOrder.realPaymentAmount != null && currentOrder.realPaymentAmount.compareTo(BigDecimal.ZERO) > 0) {
                paidTotal.setText("￥" + MoneyFormatter.format(currentOrder.realPaymentAmount));
            } else {
                paidTotal.setText("￥" + MoneyFormatter.format(currentOrder.total));
            }

            // 定金
            if (currentOrder.earnestMoney != null && currentOrder.earnestMoney.compareTo(BigDecimal.ZERO) > 0) {
                getTotal.setText("￥" + MoneyFormatter.format(currentOrder.earnestMoney));
                getTotalLayout.setVisibility(VISIBLE);
            } else {
                getTotalLayout.setVisibility(GONE);
            }

            // 订单备注
            if (!TextUtils.isEmpty(currentOrder.orderRemark)) {
                remarks.setText(currentOrder.orderRemark);
                remarksLayout.setVisibility(VISIBLE);
            } else {
                remarksLayout.setVisibility(GONE);
            }

            // 发票
            if (currentOrder.hasReceipt()) {
                invoice.setText("发票：" + currentOrder.optReceiptName());
                invoice.setVisibility(VISIBLE);
            } else {
                invoice.setVisibility(GONE);
            }
            // 外卖狀態
            if (showActions) {
                bottomLayout.setVisibility(VISIBLE);
                updateActions();
                if (!TextUtils.isEmpty(currentOrder.orderTakeawaySource)
                        && currentOrder.orderTakeawaySource.startsWith("MWEE")
                        && !currentOrder.cancelStatus()) {
                    if (currentOrder.newOrder()) {
                        invalidButton.setText("拒绝");
                    } else {
                        invalidButton.setText("退款");
                    }
                    invalidButton.setVisibility(VISIBLE);
                }
            } else {
                bottomLayout.setVisibility(GONE);
            }

            //配送信息是否显示
            if (currentOrder.showDeliveryInfo()) {
                deliveryLayout.setVisibility(VISIBLE);
                deliveryCompany.setText(currentOrder.optDeliveryCompany());//配送服务商

                if (currentOrder.deliveryCanceled()) {
                    deliveryTime.setText(currentOrder.optDeliveryCancelReason());
                } else {
                    deliveryTime.setText(currentOrder.optDeliveryCreateTime());//系统配送服务单创建时间
                }
                deliveryManName.setText("配送员姓名" + currentOrder.optDeliveryName());
                deliveryManPhone.setText("电话:" + currentOrder.optDeliveryMobile());
            } else {
                deliveryLayout.setVisibility(GONE);
            }
            deliveryStatus.setText(currentOrder.optDeliveryStatus());
        }
    }

    private void updateActions() {
        // The first matching check wins: finished, then cancelled, then refunded, and only an
        // order in none of these reaches the bizType rules. If no rule below matches, no show*
        // method runs and the four status buttons keep whatever the previous bind set.
        if (currentOrder.finishedStatus()) {
            showStatus(getContext().getString(R.string.message_complete_already));
        } else if (currentOrder.cancelStatus()) {
            showCancelled(getContext().getString(R.string.message_cancel_already));
        } else if (currentOrder.refoundStatus()) {
            showRefunded();
        }//各个状态
        else {
            if (currentOrder.bizType == 4)//外卖
            {
                // 待接单(orderStatus=0待接单,orderStatus=-2退单)
                if (currentOrder.orderStatus == 0) {
                    showPending();
                }
                //已接单(orderStatus=1已接单,orderStatus=2接单(接单打印),diningStatus=20已下单,diningStatus=10已接单（外卖用餐状态为已接单）
                else if (currentOrder.orderStatus == 1 || currentOrder.orderStatus == 2 || currentOrder.diningStatus == 20 || currentOrder.diningStatus == 10) {
                    showAccepted();
                }
            }//非外卖
            else {
                // For other types, orderStatus 1 or diningStatus 20 splits on readyFoodMode: 1
                // means pending and anything else means not arrived. Otherwise diningStatus 10 or
                // orderStatus 2 means pending. For example, orderStatus 2 with diningStatus 20
                // takes the first branch.
                if (currentOrder.orderStatus == 1 || currentOrder.diningStatus == 20) //已下单
                {
                    if (currentOrder.readyFoodMode == 1)//未接单
                    {
                        showPending();
                    } else {
                        showNotArrived();//客人未到
                    }
                } else if (currentOrder.diningStatus == 10 || currentOrder.orderStatus == 2) {
                    showPending();
                }
            }
        }

        // The two delivery buttons are never both visible. Cancel-delivery wins when the order
        // allows it. The delivery button appears only when DeliveryHelper.matchesSource accepts
        // the source for the given code and the order allows delivery; otherwise both are hidden.
        if (currentOrder.showCancelDeliveryButton()) {
            cancelDeliveryButton.setVisibility(VISIBLE);
            deliveryButton.setVisibility(GONE);
        } else {
            if (DeliveryHelper.matchesSource(currentOrder.orderTakeawaySource, "SF") && currentOrder.showDeliveryButton()) {
                deliveryButton.setVisibility(VISIBLE);
                cancelDeliveryButton.setVisibility(GONE);
            } else {
                deliveryButton.setVisibility(GONE);
                cancelDeliveryButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Refunded: all action buttons are hidden, and quitButton is shown as a refunded label.
     */
    private void showRefunded() {
        orderStatus.setText(R.string.message_refund_already);
        orderStatus.setTextColor(getResources().getColor(R.color.font1));

        invalidButton.setVisibility(GONE);
        printerButton.setVisibility(GONE);
        againButton.setVisibility(GONE);
        quitButton.setVisibility(VISIBLE);
        quitButton.setText(R.string.message_refund_already);
    }


    /**
     * Used for finished orders; only reprint stays available.
     */
    private void showStatus(String status) {
        orderStatus.setText(status);
        orderStatus.setTextColor(getResources().getColor(R.color.font1));

        invalidButton.setVisibility(GONE);
        printerButton.setVisibility(GONE);
        againButton.setVisibility(VISIBLE);
        quitButton.setVisibility(GONE);
    }

    /**
     * Cancelled: no actions are offered; quitButton shows the cancel text while orderStatus shows
     * the string passed in.
     */
    private void showCancelled(String status) {
        orderStatus.setText(status);
        orderStatus.setTextColor(getResources().getColor(R.color.font1));

        invalidButton.setVisibility(GONE);
        printerButton.setVisibility(GONE);
        quitButton.setVisibility(VISIBLE);
        againButton.setVisibility(GONE);
        quitButton.setText(R.string.message_order_cancel);
    }

    /**
     * Unlike the other show* methods, this one hides the status text instead of setting it.
     * bindOrder sets it back to VISIBLE for each order bound to this view.
     */
    private void showNotArrived() {
        invalidButton.setVisibility(VISIBLE);
        printerButton.setVisibility(GONE);
        quitButton.setVisibility(VISIBLE);
        againButton.setVisibility(GONE);
        orderStatus.setVisibility(GONE);
        quitButton.setText(R.string.message_customer_not_arrival);
    }

    /**
     * Accepted: reprint is the only action here, though bindOrder's source check may show the
     * reject button again afterwards.
     */
    private void showAccepted() {
        orderStatus.setText(R.string.message_accept_order_already);
        orderStatus.setTextColor(getResources().getColor(R.color.font1));

        invalidButton.setVisibility(GONE);
        printerButton.setVisibility(GONE);
        againButton.setVisibility(VISIBLE);
        quitButton.setVisibility(GONE);
    }

    /**
     * Pending: the status is shown in red, and both reject and accept-print are available.
     */
    private void showPending() {
        orderStatus.setText(R.string.message_not_dealwith);
        orderStatus.setTextColor(getResources().getColor(R.color.red));

        invalidButton.setVisibility(VISIBLE);
        printerButton.setVisibility(VISIBLE);
        againButton.setVisibility(GONE);
        quitButton.setVisibility(GONE);
    }


    /**
     * 统一网络订单的日志打印格式
     */
    private void logOperation(String key, TempAppOrder order) {
        // Builds one line with the key, orderId, bizType, orderStatus and diningStatus and logs it
        // under the fixed tag passed as the second argument. order must be non-null because its
        // fields are read directly.
        AppLog.log("网络订单-操作：" + key + "；appOrderId=" + order.orderId + "；bizType=" + order.bizType + "；orderStatus=" + order.orderStatus + "；diningStatsus=" + order.diningStatus, "13000");
    }
}

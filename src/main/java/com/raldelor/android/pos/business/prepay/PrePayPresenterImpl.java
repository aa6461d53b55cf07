/*
 * Carries out the pre-pay screen's server requests and feeds the results back to the view.
 * Loading, paying and refunding each show progress and call a TableApi method. On success they
 * push the returned pay methods and payments to view.updateLists and send the pre-paid amount to
 * the orderDishesView/paypre DriverBus target. Paying also updates the order session and shared
 * PosSession state, and hands online pay origins to view.startPayment. Opening the cash box first
 * goes through manager authorization.
 */
package com.raldelor.android.pos.business.prepay;

import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.table.PrePayResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.AuthCallback;
import unnamed.DishOrderSession;
import unnamed.ListUtils;
import unnamed.LogHelper;
import unnamed.ManagerAuthHelper;
import unnamed.PayBillApi;
import unnamed.PayTypeUtil;
import unnamed.PrintTaskSync;
import unnamed.SocketCallback;
import unnamed.SocketResponseListener;
import unnamed.TableApi;
import unnamed.ToastUtils;

public class PrePayPresenterImpl implements PrePayContract.PrePayPresenter {
    private PrePayContract.PrePayView view;

    /**
     * Links both ways: the view's presenter is set here, so constructing this object is enough to
     * wire a fragment.
     */
    public PrePayPresenterImpl(PrePayContract.PrePayView _view) {
        view = _view;
        view.setPresenter(this);
    }

    @Override
    public void loadPrePayData(String tableId, String orderId) {
        view.showProgress("加载中");
        ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<PrePayResponse>() { @Override public void onResponse(SocketResponse<PrePayResponse> r) {
            view.hideProgress();
            if (r.code == 0) {
                view.updateLists(r.data.mPayOriginModelList, r.data.mPayedList);
                DriverBus.callDriver("orderDishesView/paypre", r.data.mPrePayAmt);
            } else {
                ToastUtils.showToast(r.message);
            }
        }}).startPrePay(tableId, orderId);
    }

    @Override
    public void pay(DishOrderSession order, PayOriginModel item, BigDecimal payAmt) {
        // Zero or negative amounts stop here with a toast, and no request is sent.
        if (payAmt.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtils.showToast("请输入支付金额");
        } else {
            view.showProgress("处理中");
            // The listener has two callbacks. onResponse copies order state into the session and
            // never closes progress, while onPayResponse closes progress and refreshes the view.
            ApiProxyFactory.createWithResponseCallback(TableApi.class, new SocketResponseListener<PrePayResponse>() {
                @Override
                public void onResponse(SocketResponse response) {
                    if (response.code == 0) {
                        // A returned order cache replaces the order's cache; when none is
                        // returned, the old cache is kept.
                        if (((PrePayResponse)response.data).mOrderCache != null) {
                            order.orderCache = ((PrePayResponse) response.data).mOrderCache;
                        }

                        if (!TextUtils.isEmpty(((PrePayResponse) response.data).mOrderToken)) {
                            // The order id is taken from mOrderCache only when the reply carries
                            // one; the token is always kept.
                            if (((PrePayResponse) response.data).mOrderCache != null) {
                                PosSession.getInstance().currentOrderId = ((PrePayResponse) response.data).mOrderCache.orderID;
                            }
                            PosSession.getInstance().setSomeCode(((PrePayResponse) response.data).mOrderToken);
                        }

                        // Any seq numbers in the reply are passed on to deletePayments.
                        if (!ListUtils.isNullOrEmpty(((PrePayResponse) response.data).seqList)) {
                            PrePayPresenterImpl.this.deletePayments(order.getTableId(), order.getOrderId(), ((PrePayResponse) response.data).seqList);
                        }
                    }
                }

                @Override
                public void onPayResponse(SocketResponse<PrePayResponse> result) {
                    view.hideProgress();
                    if (result.code == 0) {
                        view.updateLists(result.data.mPayOriginModelList, result.data.mPayedList);
                        DriverBus.callDriver("orderDishesView/paypre", result.data.mPrePayAmt);

                        // Only online origins open the net-pay screen; other methods are finished
                        // once the lists refresh.
                        if (PayTypeUtil.isOnlinePayOrigin(item)) {
                            // Uses the order id from the returned order cache when there is one,
                            // otherwise the session order's id, and passes the bill number as the
                            // second argument.
                            view.startPayment(result.data.mOrderCache != null ? result.data.mOrderCache.orderID : order.getOrderId(), result.data.billNO, item, payAmt);
                        }
                    } else {
                        ToastUtils.showToast(result.message);
                    }
                }
            }).prePay(order.getTableId(), order.getOrderId(), order.tempOrder, item, payAmt);
        }
    }

    @Override
    public void deletePayments(String tableId, String orderId, List<Integer> seqList) {
        // An empty or null list sends no request. Otherwise the seq list is posted through
        // printPrePay, and the reply is ignored.
        if (!ListUtils.isNullOrEmpty(seqList)) {
            ApiProxyFactory
                    .createWithCallback(TableApi.class, new SocketCallback<PrePayResponse>() { @Override public void onResponse(SocketResponse<PrePayResponse> response) {
                    }}).printPrePay(tableId, orderId, seqList);
        }
    }

    @Override
    public void refundPayment(String tableId, String orderId, int seq) {
        // Logged before the request, so the refund attempt is recorded whatever the reply.
        LogHelper.logSimple("4201", "预付金 -> 桌台[" + tableId + "], 订单[" + orderId + "], 用户选择退款 seq: " + seq);
        view.showProgress("处理中");
        ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<PrePayResponse>() { @Override public void onResponse(SocketResponse<PrePayResponse> response) {
            view.hideProgress();
            // Uses success() here, where the load and pay replies are checked with code == 0.
            if (response.success()) {
                view.updateLists(response.data.mPayOriginModelList, response.data.mPayedList);
                DriverBus.callDriver("orderDishesView/paypre", response.data.mPrePayAmt);
            } else {
                ToastUtils.showToast(response.message);
            }
        }}).cancelPrePay(tableId, orderId, seq);
    }

    @Override
    public void openCashBox(BaseActivity2 view) {
        ManagerAuthHelper.checkPermission(view, PosSession.getInstance().currentUser, "bnOpenBox", new AuthCallback() { @Override public void onAuthResult(int code, String msg, UserDBModel authUser) {
            // Nothing happens unless the auth callback supplies a user.
            if (authUser != null) {
                PayBillApi api = ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<GetUnPrintTaskNoResponse>() { @Override public void onResponse(SocketResponse<GetUnPrintTaskNoResponse> response) {
                    // Task numbers returned with the drawer reply are printed through
                    // PrintTaskSync using this host's guid.
                    if (!ListUtils.isNullOrEmpty(response.data.printTaskNoList)) {
                        PrintTaskSync.printTasks(response.data.printTaskNoList, PosSession.getInstance().hostGuid);
                    }
                }});
                api.openMoneybox();
            }
        }});
    }
}

/*
 * Wraps the order, payment and member request calls for fast-food orders and passes each outcome
 * on to the caller's ResultCallback. The start, order and end flows write the returned order id
 * and operation token into the PosSession singleton before the caller hears of success, so later
 * calls in the session use that order. The list requests read the session token at call time; one
 * hands the list back and the other stores it in NoticeCache. startNetPay runs an online payment
 * through NetPayDispatcher and, once payment is finished, prints any returned print tasks.
 * isOrderLocked and unlockOrder work only on the CheckoutData they are given, with no request.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.member.api.MemberRequests;
import com.raldelor.android.pos.business.pay.view.NetPayDispatcher;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.business.pay.view.netpay.PayResultCallback;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.fastfood.FastFoodOrderListResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.pay.PayModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FastFoodOrderFacade implements FastFoodOrderApi {
    @Override
    public void startFastFoodOrder(String tag, final ResultCallback<StartFastFoodOrderResponse> callback) {
        // Adapts the FastFoodOrderCallback result to the caller's ResultCallback, and updates the
        // session on success.
        OrderApi.startFastFoodOrder(tag, new FastFoodOrderCallback<StartFastFoodOrderResponse>() {
            @Override
            public void onSuccess(StartFastFoodOrderResponse data) {
                // The order id and token are stored before callback.onSuccess, so code in the
                // caller's callback already reads the new values from PosSession.
                PosSession.getInstance().currentOrderId = data.fastOrderModel.orderId;
                PosSession.getInstance().setSomeCode(data.orderOptToken);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void orderMenuItems(String tag, ArrayList<MenuItem> items, String queueNum, final ResultCallback<OnlyOrderMenuItemsResponse> callback) {
        // The flag from SystemConfig.isOption125Enabled() is read at call time and passed
        // unchanged to OrderApi.
        OrderApi.orderMenuItems(tag, items, queueNum, SystemConfig.isOption125Enabled(), new ResultCallback<OnlyOrderMenuItemsResponse>() {
            @Override
            public void onSuccess(OnlyOrderMenuItemsResponse data) {
                // A response without fastOrderModel leaves the session's order id and token as
                // they were, but the caller still gets success.
                if (data.fastOrderModel != null) {
                    PosSession.getInstance().currentOrderId = data.fastOrderModel.orderId;
                    PosSession.getInstance().setSomeCode(data.orderOptToken);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void endFastFoodOrder(String tag, final ResultCallback<StartFastFoodOrderResponse> callback) {
        OrderApi.endFastFoodOrder(tag, new FastFoodOrderCallback<StartFastFoodOrderResponse>() {
            @Override
            public void onSuccess(StartFastFoodOrderResponse data) {
                // The end response replaces the session's order id and token, just as
                // startFastFoodOrder does.
                PosSession.getInstance().currentOrderId = data.fastOrderModel.orderId;
                PosSession.getInstance().setSomeCode(data.orderOptToken);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void listFastFoodOrders(String fromOrder, final ResultCallback<List<FastFoodSimpInfo>> callback) {
        // The list field is forwarded as it arrives, with no null check of its own.
        OrderApi.listFastFoodOrders(fromOrder, PosSession.getInstance().sessionToken, new SocketCallback<FastFoodOrderListResponse>() {
            @Override
            public void onResponse(SocketResponse<FastFoodOrderListResponse> response) {
                // Both conditions must hold: a response with code 0 but null data is reported as a
                // failure carrying code 0 and the response message.
                if (response.code == 0 && response.data != null) {
                    callback.onSuccess(response.data.fastFoodSimpInfoList);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        });
    }

    @Override
    public void setOrderListener(String fromOrder, final ActionResultCallback listener) {
        // Sends the same request as listFastFoodOrders, but the list goes into NoticeCache and the
        // listener only gets a success flag and a message, which is an empty string on success.
        OrderApi.listFastFoodOrders(fromOrder, PosSession.getInstance().sessionToken, new SocketCallback<FastFoodOrderListResponse>() {
            @Override
            public void onResponse(SocketResponse<FastFoodOrderListResponse> response) {
                if (response.code == 0 && response.data != null) {
                    NoticeCache.instance.save(response.data.fastFoodSimpInfoList);
                    listener.onResult(true, "");
                } else {
                    listener.onResult(false, response.message);
                }
            }
        });
    }

    public void startNetPay(final BaseActivity2 mActivity, PayViewBaseData payViewBaseData, PayViewBean payViewBean, final OnItemSelectedListener listener) {
        // The dispatcher is created and bound to the activity before the zero-amount check, so a
        // zero amount returns after this setup without starting a payment.
        NetPayDispatcher netPayDispatcher = new NetPayDispatcher();
        netPayDispatcher.setHost(mActivity);
        UserDBModel userDBModel = PosSession.getInstance().currentUser;
        PayModel payModel = new PayModel(userDBModel.fsUserId, userDBModel.fsUserName);
        payModel.payAmount = payViewBean.amtLeftToPay;
        // compareTo is used because BigDecimal.equals also compares scale: 0.00 equals ZERO under
        // compareTo but not under equals. A zero amount shows a toast and the listener is not
        // called.
        if (payViewBean.amtLeftToPay.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.showToast("待支付金额为0");
            return;
        }
        netPayDispatcher.startNetPay(payViewBaseData, payViewBean, null, new PayResultCallback() {
            @Override
            public void onResponse(int posChannel, String executeTag, String notifyTag, SocketResponse<PayResultResponse> response) {
                if (response.success()) {
                    // A successful response that is not finished, such as a partial payment, takes
                    // no action here.
                    if (response.data.payFinished) {
                        // Print tasks are sent with the session's host guid only when the id list
                        // is non-empty.
                        if (!ListUtils.isNullOrEmpty(response.data.printTaskIds)) {
                            PrintTaskSync.printTasks(response.data.printTaskIds, PosSession.getInstance().hostGuid);
                        }
                        if (listener != null) {
                            // Index 0 tells the listener the payment finished; a null listener is
                            // allowed and skipped.
                            listener.onItemSelected(0);
                        }
                    }
                } else {
                    // On failure only the message is shown; the listener is not called.
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

    @Override
    public void queryFastFoodOrder(String orderId, String memberId, ResultCallback<String> callback) {
        // Delegates directly, and OrderApi calls the caller's callback itself.
        OrderApi.queryFastFoodOrder(orderId, memberId, callback);
    }

    /**
     * 结账前校验菜品和当前用户，校验通过时返回 true
     */
    @Override
    public boolean isOrderLocked(CheckoutData checkData) {
        // The log line is written only when checkData is non-null.
        if (null != checkData) {
            LogHelper.logSimple("2201", "dishesorde " + "用户点击结账按钮" + ",orderid=" + checkData.order.orderId);
        }
        // The dish check runs before the user check. The first non-empty message is shown as a
        // toast and false is returned, so the user check is skipped when dishes fail.
        String result = OrderDishUtils.checkDishesReady(checkData.items);
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.showToast(result);
            return false;
        }
        // Validates the current session user by fsUserId.
        result = MemberValidator.validateUser(PosSession.getInstance().currentUser.fsUserId);
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.showToast(result);
            return false;
        }
        return true;
    }

    @Override
    public void releaseFastFoodOrder(String orderId, String memberId, ResultCallback<String> callback) {
        OrderApi.releaseFastFoodOrder(orderId, memberId, callback);
    }

    @Override
    public void unlockOrder(CheckoutData orderItems) {
        // Removes each item whose menuBiz.orderSeqID the order does not accept as ordered. After a
        // removal, i-- makes the loop look at the same index again, because the next element has
        // moved down. For example, with [A, B, C] and B removed at i = 1, the next pass checks C
        // at index 1.
        for (int i = 0; i < orderItems.items.size(); i++) {
            if (!orderItems.order.isOrderedSeqNo(orderItems.items.get(i).menuBiz.orderSeqID)) {
                orderItems.items.remove(i);
                i--;
            }
        }
    }

    @Override
    public void changeOrderMember(String token, String newToken, ResultCallback<ChangeOrderWithMemberResponse> callback) {
        // Both tokens go to MemberRequests unchanged, and it reports through the caller's
        // callback.
        MemberRequests.changeOrderMember(token, newToken, callback);
    }

    @Override
    public void returnMenuItems(String orderId, ArrayList<MenuItem> items, String bizId, ResultCallback<OnlyOrderMenuItemsResponse> callback) {
        // Delegates directly, and OrderApi answers through the caller's callback.
        OrderApi.returnMenuItems(orderId, items, bizId, callback);
    }
}

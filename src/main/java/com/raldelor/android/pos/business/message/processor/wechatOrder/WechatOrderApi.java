/*
 * Sends WeChat order requests through socket service proxies and turns each reply into a
 * QrCallback result. The fetch and update methods read two stored preference strings and send them
 * with the request. Their response handlers forward any unhandled-count model to the DriverBus
 * topic messageUndealTip. fetchOrderDetail also broadcasts the fetched order on refreshWechatOrder
 * and can pop up an order notification. Callbacks are optional, and every handler checks for null
 * before reporting.
 */
package com.raldelor.android.pos.business.message.processor.wechatOrder;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.component.notify.OrderNotifier;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.wechatorder.GetAllWechatOrderResponse;
import com.raldelor.android.pos.connect.business.wechatorder.OptWechatOrderFromBizResponse;
import com.raldelor.android.pos.connect.business.wechatorder.UpdateWechatOrderResponse;
import com.raldelor.android.pos.connect.business.wechatorder.WechatOrderService;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.PreferenceStore;
import unnamed.QrCallback;
import unnamed.SocketCallback;

public class WechatOrderApi {
    /**
     * Fire-and-forget: it builds a proxy with no callback, so the caller never learns the outcome
     * of the request.
     */
    public static void sendOrderAction(String orderno, int status, String clientIdString, String nameString) {
        ApiProxyFactory.create(WechatOrderService.class).requestOrderAction(orderno, status);
    }

    /**
     * Loads all orders for the given sn. On a zero code the callback gets success with the reply's
     * order list. On any other code it gets isSuccess false, code -2 and the server message.
     */
    public static void fetchAllOrders(String sn, final QrCallback<List<WechatOrderModel>> callback) {
        String checkCode = PreferenceStore.getString(116);
        String appVersion = PreferenceStore.getString(117);
        ApiProxyFactory.createWithCallback(WechatOrderService.class, new SocketCallback<GetAllWechatOrderResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllWechatOrderResponse> res) {
                GetAllWechatOrderResponse data = res.data;
                // Starts as an empty list so that a reply whose data is null still hands the
                // callback a list instead of null.
                List<WechatOrderModel> orders = new ArrayList<>();
                if (data != null) {
                    orders = data.wechatOrderModelList;
                }
                UnDealCountMessageModel unDealCountMessageModel = null;
                if (data != null && data.unDealCountMessageModel != null) {
                    unDealCountMessageModel = data.unDealCountMessageModel;
                }
                // Only a zero code counts as success. The unhandled-count broadcast comes after
                // the callback and is sent even when that model is null. Failures broadcast
                // nothing.
                if (res.code == 0) {
                    if (callback != null) {
                        callback.onResult(true, 0, "success", orders);
                    }
                    DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                } else {
                    if (callback != null) {
                        callback.onResult(false, -2, res.message, orders);
                    }
                }
            }
        }).getAllOrders(sn, checkCode, false, appVersion);
    }

    /**
     * Posts a new status for one order with the session's business date. Success needs both a zero
     * code and a reply of type UpdateWechatOrderResponse, and the callback then receives the
     * updated order model from that reply.
     */
    public static void updateOrderStatus(final String orderNo, int status, final QrCallback<WechatOrderModel> callback) {
        String checkCode = PreferenceStore.getString(116);
        String appVersion = PreferenceStore.getString(117);
        ApiProxyFactory.createWithCallback(WechatOrderService.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> res) {
                if (res.code == 0) {
                    if (res.data instanceof UpdateWechatOrderResponse) {
                        UpdateWechatOrderResponse data = (UpdateWechatOrderResponse) res.data;
                        UnDealCountMessageModel unDealCountMessageModel = data.unDealCountMessageModel;
                        if (unDealCountMessageModel != null) {
                            DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                        }
                        if (callback != null) {
                            callback.onResult(true, 0, "success", data.wechatOrderModel);
                        }
                    } else {
                        // A zero code with any other reply type is still reported as a failure
                        // with code -2.
                        if (callback != null) {
                            callback.onResult(false, -2, res.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, -2, res.message, null);
                    }
                }
            }
        }).updateOrderStatus(orderNo, status, PosSession.getInstance().businessDate, checkCode, appVersion);
    }

    public static void fetchOrderDetail(String orderno, boolean popupNotify) {
        fetchOrderDetail(orderno, popupNotify, null);
    }

    /**
     * Fetches one order by its number and the business date. Success depends only on whether a
     * non-null order model was extracted, so a zero code with the wrong reply type or a null model
     * still ends in the failure callback.
     */
    public static void fetchOrderDetail(final String orderno, final boolean popupNotify, final QrCallback<WechatOrderModel> callback) {
        String checkCode = PreferenceStore.getString(116);
        String appVersion = PreferenceStore.getString(117);
        ApiProxyFactory.createWithCallback(WechatOrderService.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> res) {
                WechatOrderModel wechatOrderModel = null;
                try {
                    // res is null-checked here because the finally block must still reach the
                    // callback whatever the reply.
                    if (res != null && res.code == 0 && res.data instanceof OptWechatOrderFromBizResponse) {
                        UnDealCountMessageModel unDealCountMessageModel =
                                ((OptWechatOrderFromBizResponse) res.data).unDealCountMessageModel;
                        if (unDealCountMessageModel != null) {
                            DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                        }

                        wechatOrderModel = ((OptWechatOrderFromBizResponse) res.data).wechatOrderModel;
                        if (wechatOrderModel != null) {
                            DriverBus.notifyDriver("refreshWechatOrder", wechatOrderModel);
                            // popupNotify only adds the on-screen notification; the
                            // refreshWechatOrder broadcast happens whenever a model is present.
                            if (popupNotify) {
                                OrderNotifier.showOrderNotify(orderno, 0);
                            }

                        }
                    }
                } finally {
                    if (callback != null) {
                        if (wechatOrderModel != null) {
                            callback.onResult(true, 0, "", wechatOrderModel);
                        } else {
                            callback.onResult(false, 0, "获取订单明细失败", null);
                        }
                    }
                }
            }
        }).getOrderDetail(PosSession.getInstance().businessDate, checkCode, orderno, appVersion);
    }
}

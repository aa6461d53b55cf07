/*
 * Static entry points for net (online) orders. They load the order list, apply accept or cancel
 * operations, pull an order pushed from the back end, print receipts and jump to the net order
 * tab. The network calls read mediaId and mediaCode from PreferenceStore and go through
 * NetOrderProcessor or a NetOrderApi proxy. Replies go back to a QrCallback and are fanned out on
 * the DriverBus: "messageUndealTip" for the badge model and "refreshTempApporder" for a changed
 * order. getAllNetOrders also refreshes DeliveryHelper's settings table as a side effect.
 * changeOrderStatus checks the order and maps UI operation codes onto updateNetOrder.
 */
package com.raldelor.android.pos.business.message.processor.netOrder;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.message.MessageV2Fragment;
import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.component.notify.OrderNotifier;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.netorder.GetAllNetOrderResponse;
import com.raldelor.android.pos.connect.business.netorder.OptNetOrderFromBizResponse;
import com.raldelor.android.pos.connect.business.netorder.PrintNetorderReceiptResponse;
import com.raldelor.android.pos.connect.business.netorder.UpdateNetOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.NetOrderApi;
import unnamed.NetOrderProcessor;
import unnamed.PreferenceStore;
import unnamed.QrCallback;
import unnamed.SocketCallback;

public class NetOrderHelper {

    public static void getAllNetOrders(String timeSymble, final QrCallback<List<TempAppOrder>> callback) {
        String mediaId = PreferenceStore.getString(116);
        String mediaCode = PreferenceStore.getString(117);

        // The third argument is sent as an empty string and the flag as false; the reply arrives
        // in the callback below.
        NetOrderProcessor.getAllNetOrder(timeSymble, mediaId, "", mediaCode, false,
                new SocketCallback<GetAllNetOrderResponse>() {
                    @Override
                    public void onResponse(SocketResponse<GetAllNetOrderResponse> response) {
                        GetAllNetOrderResponse socketResponse = response.data;
                        // A reply with no data still yields a list to the callback, an empty one
                        // built here.
                        List<TempAppOrder> netorder = socketResponse != null ? socketResponse.tempAppOrderList : new ArrayList<TempAppOrder>();
                        UnDealCountMessageModel badge = null;
                        if (socketResponse != null && socketResponse.unDealCountMessageModel != null) {
                            badge = socketResponse.unDealCountMessageModel;
                        }

                        //更新配送方式设置
                        if (socketResponse != null && socketResponse.deliverySettingMap != null) {
                            DeliveryHelper.saveDeliverySettingMap(socketResponse.deliverySettingMap);
                        }

                        if (response.code == 0) {
                            if (callback != null)
                                callback.onResult(true, 0, "success", netorder);
                            // The badge is published only on success and after the callback, and
                            // it may be null here, unlike the other methods, which skip a null
                            // model.
                            DriverBus.notifyDriver("messageUndealTip", badge);

                        } else {
                            if (callback != null)
                                callback.onResult(false, -2, response.message, netorder);
                        }

                    }
                });
    }

    /**
     * Sends an order operation together with PosSession's business date; the proxy takes optType
     * before orderType, the reverse of this method's parameter order.
     */
    public static void updateNetOrder(String orderID, int orderType, int optType, String remark, String cancelCode, QrCallback<TempAppOrder> callback) {
        String mediaId = PreferenceStore.getString(116);
        String mediaCode = PreferenceStore.getString(117);
        ApiProxyFactory.createWithCallback(NetOrderApi.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    // With code 0 and data of any other type, neither the badge publish nor the
                    // callback runs.
                    if (response.data instanceof UpdateNetOrderResponse) {
                        UpdateNetOrderResponse socketResponse = (UpdateNetOrderResponse) response.data;
                        UnDealCountMessageModel badge = socketResponse.unDealCountMessageModel;
                        if (badge != null) {
                            DriverBus.notifyDriver("messageUndealTip", badge);
                        }
                        if (callback != null) {
                            callback.onResult(true, 0, "success", socketResponse.tempAppOrder);
                        }
                    }
                } else {
                    if (callback != null)
                        callback.onResult(false, -2, response.message, null);
                }
            }
        }).updateNetOrder(orderID, "", optType, orderType, remark, cancelCode, PosSession.getInstance().businessDate, mediaId, mediaCode);
    }

    public static void optNetOrderFromBiz(String orderId, final boolean autoNotify) {
        String mediaId = PreferenceStore.getString(116);
        String mediaCode = PreferenceStore.getString(117);
        String token = "";
        // Result handling is bus-only: no caller callback exists, and the token is sent as an
        // empty string.
        NetOrderProcessor.optNetOrderFromBiz(orderId, PosSession.getInstance().currentUser, mediaId, token, mediaCode, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response == null) {
                    return;
                }
                // Both the code check and the type check must pass before the data is cast.
                if (response.code == 0 && response.data instanceof OptNetOrderFromBizResponse) {
                    UnDealCountMessageModel deliveryTipModel = ((OptNetOrderFromBizResponse) response.data).unDealCountMessageModel;
                    if (deliveryTipModel != null) {
                        DriverBus.notifyDriver("messageUndealTip", deliveryTipModel);
                    }
                    TempAppOrder order = ((OptNetOrderFromBizResponse) response.data).tempAppOrder;
                    if (order != null) {
                        // Listeners on "refreshTempApporder" get the updated order; with
                        // autoNotify, OrderNotifier also shows a notice keyed by the order id as a
                        // string and its bizType.
                        DriverBus.notifyDriver("refreshTempApporder", order);
                        if (autoNotify) {
                            OrderNotifier.showOrderNotify(order.orderId + "", order.bizType);
                        }
                    }

                }
            }
        });
    }

    /**
     * 拒单 接单 操作网单
     *
     * @param order        网单
     * @param optType      操作类型
     * @param queryDataFun 回调
     */
    public static void changeOrderStatus(TempAppOrder order, int optType, QrCallback<TempAppOrder> queryDataFun) {
        // A null order or one whose cancelStatus() is true fails with code -2 before any request
        // is sent.
        if (order == null) {
            if (queryDataFun != null) {
                queryDataFun.onResult(false, -2, "订单异常", null);
            }
            return;
        }
        if (order.cancelStatus()) {
            if (queryDataFun != null) {
                queryDataFun.onResult(false, -2, "该订单已被取消", null);
            }
            return;
        }

        // Codes 20 and 25 both send operation 20 with a fixed merchant-cancel reason and an empty
        // cancel code. Code 1 sends operation 1 with empty remark and code. Any other value sends
        // nothing and never invokes the callback.
        switch (optType) {
            case 1: // 接单
                updateNetOrder(order.orderId + "", order.bizType, 1, "", "", queryDataFun);
                break;
            case 20: // 取消订单
            case 25: // 取消订单
                String cancelReason = "商家取消订单";
                String cancelCode = "";
                updateNetOrder(order.orderId + "", order.bizType, 20, cancelReason, cancelCode, queryDataFun);
                break;
            default:
                break;
        }
    }

    public static void jumpToNetOrderTab() {
        // The static tab index 3 is stored first so it already holds that value when the
        // "main/jump" route is called with 7.
        MessageV2Fragment.targetTab = 3;
        DriverBus.callDriver("main/jump", Integer.valueOf(7));
    }

    public static void printReceipt(int tempAppOrderId, int cancelStatus, String cancelReason, String cancelCode) {
        // Fire-and-forget: the callback body is empty, so the print reply, success or failure, is
        // ignored; the order id is sent as a string with cancelCode and cancelStatus.
        ApiProxyFactory.createWithCallback(NetOrderApi.class,
                new SocketCallback<PrintNetorderReceiptResponse>() {
                    @Override
                    public void onResponse(SocketResponse<PrintNetorderReceiptResponse> response) {
                    }
                })
                .printNetorder(String.valueOf(tempAppOrderId), cancelCode, cancelStatus);
    }

}

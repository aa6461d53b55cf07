/*
 * Keeps the per-channel delivery settings table and sends delivery create and cancel requests for
 * takeaway orders. The table lives in PosSession.categoryMap. saveDeliverySettingMap refills it,
 * and NetOrderHelper calls that whenever an order list reply carries settings; matchesSource reads
 * it. requestDelivery and cancelDelivery send their request through a DeliveryApi proxy with
 * mediaId and mediaCode from PreferenceStore. Both hand any UnDealCountMessageModel in the reply
 * to the "messageUndealTip" bus channel before reporting to the caller's QrCallback.
 */
package com.raldelor.android.pos.business.message.processor.netOrder;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.connect.business.delivery.CreatedeliveryResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.CommonUtils;
import unnamed.DeliveryApi;
import unnamed.ListUtils;
import unnamed.PreferenceStore;
import unnamed.QrCallback;
import unnamed.SocketCallback;

public class DeliveryHelper {


    /**
     * 是否包含配送设置
     *
     * @param orderResource 第三方渠道名称
     * @param orderTypeName 配送方式名称
     * @return 该渠道的配送设置中是否包含此配送方式
     */
    public static boolean matchesSource(String orderResource, String orderTypeName) {
        // The table maps a channel name to the delivery method names allowed for it; with no table
        // loaded, nothing matches.
        LinkedHashMap<String, List<String>> categoryMap = PosSession.getInstance().categoryMap;
        if (categoryMap == null) {
            return false;
        }
        // A channel name rejected by CommonUtils.isNotEmpty returns false here, before startsWith
        // is called on it.
        if (!CommonUtils.isNotEmpty(orderResource)) {
            return false;
        }

        // 将渠道名称归并为三家外卖平台的名称
        if (orderResource.startsWith("ELEME")) {
            orderResource = "ELEME";
        } else if (orderResource.startsWith("MEITUAN")) {
            orderResource = "MEITUAN";
        } else if (orderResource.startsWith("BAIDU")) {
            orderResource = "BAIDU";
        }

        // A missing or empty list for the channel means false; otherwise the result is an exact
        // List.contains test on orderTypeName.
        List<String> deliveryNames = categoryMap.get(orderResource);
        if (ListUtils.isNullOrEmpty(deliveryNames)) {
            return false;
        }
        if (deliveryNames.contains(orderTypeName)) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that two saves cannot interleave their clear and putAll steps; a null
     * argument leaves the current settings in place.
     */
    public static synchronized void saveDeliverySettingMap(LinkedHashMap<String, List<String>> deliverySetting) {
        if (deliverySetting == null) {
            return;
        }
        //保存收银终端配送方式设置的结果
        LinkedHashMap<String, List<String>> categoryMap = PosSession.getInstance().categoryMap;
        // The shared map is emptied and refilled in place rather than swapped, so holders of the
        // PosSession instance see the new contents; channels missing from the new settings are
        // dropped.
        categoryMap.clear();
        categoryMap.putAll(deliverySetting);
    }

    /**
     * Builds a DeliveryApi proxy bound to the callback below and calls createDelivery on it; the
     * outcome reaches the caller only through the QrCallback.
     */
    public static void requestDelivery(String orderId, QrCallback<TempAppOrder> callback) {
        String mediaId = PreferenceStore.getString(116);
        String mediaCode = PreferenceStore.getString(117);
        ApiProxyFactory.createWithCallback(DeliveryApi.class,
                new SocketCallback<CreatedeliveryResponse>() {
                    @Override
                    public void onResponse(SocketResponse<CreatedeliveryResponse> response) {
                        boolean success = false;
                        if (response != null && response.data != null) {
                            CreatedeliveryResponse socketResponse = response.data;
                            // The badge model is published whenever the reply has data, even when
                            // the code reports failure.
                            UnDealCountMessageModel deliveryTipModel = socketResponse.unDealCountMessageModel;
                            if (deliveryTipModel != null) {
                                DriverBus.notifyDriver("messageUndealTip", deliveryTipModel);
                            }

                            if (callback != null) {
                                // Success means code 0, but the code argument passed on this path
                                // is 0 either way, so callers must read the flag.
                                success = (response.code == 0);
                                callback.onResult(success,
                                        0,
                                        response.message,
                                        socketResponse.tempAppOrder);
                            }

                        } else if (callback != null) {
                            // A missing reply or missing data is a failure with code -2; a null
                            // reply gets the fixed retry text, otherwise the server message is
                            // passed on.
                            callback.onResult(false, -2, response == null ? "操作失败,请稍后重试" : response.message, null);
                        }
                    }
                })
                .createDelivery(orderId, mediaId, mediaCode);
    }

    /**
     * Same flow as requestDelivery, but calls cancelDelivery on the proxy; the reply is handled
     * identically, including the badge publish and the -2 failure path.
     */
    public static void cancelDelivery(String orderId, QrCallback<TempAppOrder> callback) {
        String mediaId = PreferenceStore.getString(116);
        String mediaCode = PreferenceStore.getString(117);
        ApiProxyFactory.createWithCallback(DeliveryApi.class,
                new SocketCallback<CreatedeliveryResponse>() {
                    @Override
                    public void onResponse(SocketResponse<CreatedeliveryResponse> response) {
                        boolean success = false;
                        if (response != null && response.data != null) {
                            //更新待处理网单消息
                            CreatedeliveryResponse socketResponse = response.data;

                            UnDealCountMessageModel deliveryTipModel = socketResponse.unDealCountMessageModel;
                            if (deliveryTipModel != null) {
                                DriverBus.notifyDriver("messageUndealTip", deliveryTipModel);
                            }

                            if (callback != null) {
                                success = (response.code == 0);
                                callback.onResult(success,
                                        0,
                                        response.message,
                                        socketResponse.tempAppOrder);
                            }

                        } else if (callback != null) {
                            callback.onResult(false, -2, response == null ? "操作失败,请稍后重试" : response.message, null);
                        }
                    }
                })
                .cancelDelivery(orderId, mediaId, mediaCode);
    }

}

/*
 * Keeps in-memory copies of two takeout order lists: one fetched through the network order helper
 * and one through the wechat order request, each refreshed by its own load method. Each load shows
 * a progress dialog and sends its request. The request's callback clears the matching list,
 * refills it from the response data, and posts a bus event so screens can redraw. It then
 * dismisses the dialog. Both lists are public fields that readers use after the event, and each
 * load replaces their contents instead of merging.
 */
package com.raldelor.android.pos.business.bill.view;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.component.datasync.net.model.WechatOrderModel;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.netorder.GetAllNetOrderResponse;
import com.raldelor.android.pos.connect.business.wechatorder.GetAllWechatOrderResponse;
import com.raldelor.android.pos.connect.business.wechatorder.WechatOrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.Logger;
import unnamed.NetOrderRequestHelper;
import unnamed.SocketCallback;
import unnamed.ListUtils;
import unnamed.ToastUtils;

/**
 * Description  : 同一数据流程，内存中存在一份副本
 */

public class TakeOutOrderLoader {

    // 微信外卖
    public List<WechatOrderModel> wechatOrders = new ArrayList<WechatOrderModel>();
    // 平台外卖
    public List<TempAppOrder> tempAppOrders = new ArrayList<TempAppOrder>();

    public void loadNetOrders(final BaseActivity2 activity, String fsMerchantId, String fsNetOrderId) {
        ProgressDialogs.show(activity, activity.getStringById(R.string.message_please_wait));

        NetOrderRequestHelper.request(fsMerchantId, "", fsNetOrderId, "", true, new SocketCallback<GetAllNetOrderResponse>() {

            @Override
            public void onResponse(SocketResponse<GetAllNetOrderResponse> result) {

                // The list is cleared before the result code is checked, so a failed response
                // leaves the list empty, not holding the previous orders.
                tempAppOrders.clear();

                if (result.code == 0) {
                    Logger.log("result.toString" + tempAppOrders.size());

                } else {
                    ToastUtils.showToast(result.message);

                }
                // Orders are still copied when the code is nonzero, as long as the data and its
                // order list are present and not empty.
                if (result.data != null && !ListUtils.isNullOrEmpty(result.data.tempAppOrderList)) {
                    tempAppOrders.addAll(result.data.tempAppOrderList);
                }

                // 通知界面刷新平台外卖列表
                DriverBus.call("billTakeOut/refreshNetOrderList");
                // The dialog is dismissed only inside the callback, so it stays up until a
                // response arrives.
                ProgressDialogs.dismiss(activity);
            }
        });
    }

    public void loadWechatOrders(final BaseActivity2 activity, String fsMerchantId) {
        ProgressDialogs.show(activity, "正在获取微信外卖");

        ApiProxyFactory.
                createWithCallback(WechatOrderRequest.class, new SocketCallback<GetAllWechatOrderResponse>() {
                    @Override
                    public void onResponse(SocketResponse<GetAllWechatOrderResponse> result) {

                        wechatOrders.clear();

                        if (result.code != 0) {
                            ToastUtils.showToast(result.message);

                        }
                        // Only the data object is checked here before its order list is appended.
                        if (result.data != null) {
                            wechatOrders.addAll(result.data.wechatOrderModelList);
                        }

                        // 通知界面刷新微信外卖列表
                        DriverBus.call("billTakeOut/refreshWechatOrderList");

                        ProgressDialogs.dismiss(activity);
                    }
                }).request(fsMerchantId, "", true, "");
    }

}

/*
 * Submits the WeChat fast-food meal-number setting to the business center through a socket API
 * proxy and reports the outcome asynchronously. The caller gets only a success flag and the
 * response message.
 */
package com.raldelor.android.pos.business.message.processor.wechatFastFood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.ApiProxyFactory;
import unnamed.ResultCallback6;
import unnamed.SettingsApi;
import unnamed.SocketCallback;

/**
 * 微信快餐牌号设置：提交给业务中心
 */
public class WechatFastfoodRequest {

    /**
     * @param value 设置项JSON（419 起始号，420 结束号，421 前缀）
     */
    public static void sendMessageAck(String value, final ResultCallback6 callback) {
        ApiProxyFactory.createWithCallback(SettingsApi.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                // Only the success flag and message reach the caller; any response data is
                // dropped.
                callback.onResult(response.success(), response.message);
            }
        }).changeWechatFastfoodMealNumberSetting(value);
    }
}

/*
 * Binds this device to the cloud as a shop host. On success, the issued token and seed are written
 * to both PreferenceStore and BackupStore, and a state flag is set. The local business center is
 * then woken, and only after that is the caller's success callback run. Failures are passed
 * straight through to the caller.
 */
package com.raldelor.android.pos.business.sync.component;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.component.datasync.net.BindRequest;
import com.raldelor.android.pos.component.datasync.net.BindResponse;

import unnamed.BackupStore;
import unnamed.DeviceSymbolHelper;
import unnamed.NetCallback;
import unnamed.PreferenceStore;
import unnamed.StateFlags;
import unnamed.TaskRunner;
import unnamed.WakeupHelper;

/**
 * 门店激活：向云端绑定本机(门店号已在地址中，请求体为设备标识)，
 * 成功后保存云端下发的token(102)和随机因子(101)，本机成为门店主机。
 */
public class ShopActivator {

    public static void activate(final Context context, String shopId, final NetCallback callback) {
        BindRequest request = new BindRequest();
        // The device symbol is the only value set on the request.
        request.symble = DeviceSymbolHelper.getSymbol();
        TaskRunner.executeRequest(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                BindResponse result = (BindResponse) response.result;
                PreferenceStore.put(102, result.data.fstoken);
                PreferenceStore.put(101, result.data.fsseed);
                // The same token and seed also go to a second store as a backup copy.
                BackupStore.put(102, result.data.fstoken);
                BackupStore.put(101, result.data.fsseed);
                StateFlags.setFlag(true);
                // 本机为主机：业务中心在本机(127.0.0.1)，唤醒它
                WakeupHelper.wakeBizCenter(context);
                callback.onSuccess(response);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                // The return value of the caller's onFailure is passed back unchanged.
                return callback.onFailure(response);
            }
        });
    }

    /**
     * 快餐迁移数据激活：取其中的门店号，同样向云端绑定
     */
    public static void activate(Context context, JSONObject dataJson, NetCallback callback) {
        // Reads fsShopId from the migration JSON and delegates to the other overload.
        activate(context, dataJson.getString("fsShopId"), callback);
    }
}

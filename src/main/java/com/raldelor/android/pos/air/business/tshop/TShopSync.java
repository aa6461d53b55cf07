/*
 * Wraps the shop-sync socket API in static helpers. Each one builds a ShopSyncApi proxy through
 * ApiProxyFactory.createWithCallback with a SocketCallback, then invokes a single request on that
 * proxy. The response returns through onResponse, where code 0 means success and any other code
 * shows the response message as a toast. The upload helpers report nothing back to the caller. The
 * query helpers pass the returned model to the caller's callback only on success.
 */
package com.raldelor.android.pos.air.business.tshop;

import com.raldelor.android.air.connect.business.shop.GetDeptModelResonse;
import com.raldelor.android.air.connect.business.shop.GetHostExteralModelResponse;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.DeptDBModel;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.pos.db.business.ShopDBModel;

import unnamed.ApiProxyFactory;
import unnamed.ResultCallback;
import unnamed.ResultCallback5;
import unnamed.ShopSyncApi;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class TShopSync {

    /**
     * Sends the host-external record to be replaced. Success is silent, and only a non-zero code
     * produces feedback, as a toast.
     */
    public static void uploadHostExternal(HostexternalDBModel dbModel) {
        ApiProxyFactory.createWithCallback(ShopSyncApi.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code != 0) {
                    ToastUtils.showToast(response.message);
                }
            }
        }).replaceHostExternal(dbModel);
    }

    /**
     * The callback fires only when the code is 0, with response.data.model. On failure the caller
     * gets no call at all, so it must not wait on one.
     */
    public static void fetchHostExternal(final int keyId, final ResultCallback5<HostexternalDBModel> callback) {
        ApiProxyFactory.createWithCallback(ShopSyncApi.class, new SocketCallback<GetHostExteralModelResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHostExteralModelResponse> response) {
                if (response.code == 0) {
                    callback.onResult(response.data.model);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).queryHostExternal(keyId);
    }

    /**
     * Works like fetchHostExternal, but takes a String key and delivers response.data.deptDBModel
     * to the callback only on success.
     */
    public static void queryDept(String keyId, final ResultCallback<DeptDBModel> callback) {
        ApiProxyFactory.createWithCallback(ShopSyncApi.class, new SocketCallback<GetDeptModelResonse>() {
            @Override
            public void onResponse(SocketResponse<GetDeptModelResonse> response) {
                if (response.code == 0) {
                    callback.onResult(response.data.deptDBModel);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).queryDeptModel(keyId);
    }

    /**
     * Called from the shop info save path, which closes its fragment right after this call. A
     * non-zero response code is therefore reported only through the toast.
     */
    public static void uploadShop(ShopDBModel shopDBModel){
        ApiProxyFactory.createWithCallback(ShopSyncApi.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code!=0){
                    ToastUtils.showToast(response.message);
                }
            }
        }).replaceShopInfo(shopDBModel);


    }


}

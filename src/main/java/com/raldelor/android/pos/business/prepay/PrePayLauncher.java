/*
 * Fetches an order's pre-pay data and opens PrePayDialogFragment over the activity's content view,
 * filled with the returned pay methods and payments, only when the server replies with code 0. An
 * empty tableId does nothing, and any other reply code is shown as a toast.
 */
package com.raldelor.android.pos.business.prepay;

import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.table.PrePayResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.ApiProxyFactory;
import unnamed.DishOrderSession;
import unnamed.SocketCallback;
import unnamed.TableApi;
import unnamed.ToastUtils;

public class PrePayLauncher {
    public static void show(final BaseActivity2 parent, String tableId, String orderId, DishOrderSession orderInfo) {
        if (!TextUtils.isEmpty(tableId)) {
            ProgressDialogs.showDefault(parent);
            TableApi tableApi = ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<PrePayResponse>() { @Override public void onResponse(SocketResponse<PrePayResponse> r) {
                // The default progress opened before the request is closed on every reply, whether
                // or not it succeeded.
                ProgressDialogs.dismissDefault(parent);
                if (r.code == 0) {
                    PrePayDialogFragment fragment = PrePayDialogFragment.newInstance();
                    fragment.setActivity(parent).setOrderInfo(orderInfo).setPayOrigins(r.data.mPayOriginModelList).setPayedModels(r.data.mPayedList);
                    FragmentHelper.showFragment(parent, fragment, android.R.id.content);
                } else {
                    ToastUtils.showToast(r.message);
                }
            }});
            tableApi.startPrePay(tableId, orderId);
        }
    }
}

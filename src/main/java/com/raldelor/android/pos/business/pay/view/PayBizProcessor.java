/*
 * Registers itself on DriverBus under a fixed module name and opens the PayHungFragment dialog for
 * a given amount. showHungInfo shows a progress dialog and sends the getHungInfo request through
 * PayBillApi. The response dismisses the progress and then either opens the fragment with the
 * returned list and the caller's callback, or shows the server message as a toast.
 */
package com.raldelor.android.pos.business.pay.view;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.business.pay.view.hung.PayHungFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.GetHungInfoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;

import java.math.BigDecimal;

import unnamed.PayBillApi;
import unnamed.SocketCallback;
import unnamed.SocketRequestHelper;
import unnamed.ToastUtils;

class PayBizProcessor implements DriverModule {

    private BaseActivity2 host;

    public PayBizProcessor(BaseActivity2 host) {
        this.host = host;
    }

    protected void showHungInfo(final BigDecimal amount, final ValueCallback<CreditaccountDBModel> callback) {
        // The progress dialog is dismissed first in the response handler, whatever the result
        // code.
        final Progress progress = ProgressDialogs.showProcessing(host, "处理中");
        SocketRequestHelper.createWithCallback(PayBillApi.class, new SocketCallback<GetHungInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHungInfoResponse> response) {
                progress.dismissSafely();
                if (response.code == 0) {
                    PayHungFragment fragment = new PayHungFragment();
                    fragment.setData(amount, response.data.dataList);
                    fragment.setCallback(callback);
                    // Only code 0 opens the fragment. It is shown under PayMethodFragment's TAG,
                    // the same tag PayTypeGridBuilder uses for its more-methods dialog.
                    DialogHelper.showFragment(host, fragment, PayMethodFragment.TAG);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).getHungInfo();
    }

    @Override
    public String getModuleName() {
        return "PayBizProcessor";
    }

    public void register() {
        DriverBus.register(this);
    }

    public void unregister() {
        DriverBus.unregister(this);
    }
}

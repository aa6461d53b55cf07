/*
 * Collects which of two net-pay type IDs the order's pay data offers, takes the active pay model's
 * type ID when there is one, and passes both with the order ID, bill number, amount still to pay
 * and the result callback to NetPayLauncher. The launcher runs on the activity given to setHost,
 * so setHost must be called before startNetPay or a null host is passed on.
 */
package com.raldelor.android.pos.business.pay.view;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayLauncher;
import com.raldelor.android.pos.business.pay.view.netpay.PayResultCallback;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.pay.PayModel;

public class NetPayDispatcher {

    private BaseActivity2 host;

    public void setHost(BaseActivity2 host) {
        this.host = host;
    }

    public void startNetPay(PayViewBaseData payViewBaseData, PayViewBean payViewBean, PayModel activePayModel, PayResultCallback callback) {
        // collect the available net pay types
        ArrayMap<String, Boolean> payTypes = new ArrayMap<>();
        // Each ID is added only when optPayModelByID finds it, so the map can hold none, one or
        // both entries, each with the value true.
        if (payViewBaseData.optPayModelByID("18002") != null) {
            payTypes.put("18002", true);
        }
        if (payViewBaseData.optPayModelByID("18001") != null) {
            payTypes.put("18001", true);
        }


        // Null when there is no active pay model or it carries no data.
        String mcode = activePayModel != null && activePayModel.data != null ? activePayModel.data.payTypeID : null;

        NetPayLauncher.showNetPay(host, mcode, payTypes, payViewBaseData.orderID, payViewBaseData.billNO, payViewBean.amtLeftToPay, callback);
    }

}

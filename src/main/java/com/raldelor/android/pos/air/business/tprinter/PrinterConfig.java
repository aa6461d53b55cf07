/*
 * Sends the kitchen ticket cut mode through an AirPrinterApi proxy made by ApiProxyFactory; the
 * reply goes to the callback, and a success shows nothing.
 */
package com.raldelor.android.pos.air.business.tprinter;

import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.AirPrinterApi;
import unnamed.ApiProxyFactory;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

/**
 * 打印设置写回业务中心
 */
public class PrinterConfig {

    /**
     * 保存厨房制作单切纸方式(编码见 TKitChenTicketFragment)；失败时提示
     */
    public static void updateCutWay(int cutWay) {
        ApiProxyFactory.createWithCallback(AirPrinterApi.class, new SocketCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                // A null reply counts as a failure and gets a fixed text because it has no message
                // of its own; any non-zero code shows the server's message.
                if (response == null || response.code != 0) {
                    ToastUtils.showToast(response == null ? "保存失败" : response.message);
                }
            }
        }).replaceDeptItemCut(cutWay);
    }
}

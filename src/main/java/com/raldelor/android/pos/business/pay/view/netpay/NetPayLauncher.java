/*
 * Static entry points that build a net-pay fragment, configure it and attach it over an activity's
 * content area or a caller-chosen container. showNetPay delegates to showNetPayWithFlag with
 * reprint off, and that method passes the order data to NetPayFragment.initPay before showing the
 * fragment. showNetPayDialog instead starts a scan-driven payment with a fixed two-entry channel
 * map and hands the fragment a scan listener. showNetPayV2 wires the V2 fragment to a
 * caller-supplied NetPayProcessor. In each path the fragment is fully configured before it is
 * attached.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;

import java.math.BigDecimal;

public class NetPayLauncher {

    /**
     * Same as showNetPayWithFlag with reprint fixed to false.
     */
    public static void showNetPay(BaseActivity2 context,
                                  String macKey,
                                  ArrayMap<String, Boolean> supportCodeList,
                                  String billNo,
                                  String price,
                                  BigDecimal totalPrice,
                                  PayResultCallback callback) {

        showNetPayWithFlag(context, macKey, supportCodeList, billNo, price, totalPrice, false, callback);
    }


    /**
     * 请按住正确使用参数来调用
     *
     * @param supportCodeList 支付渠道判断
     */
    public static void showNetPayWithFlag(BaseActivity2 context,
                                          String macKey,
                                          ArrayMap<String, Boolean> supportCodeList,
                                          String billNo,
                                          String price,
                                          BigDecimal totalPrice,
                                          boolean reprint,
                                          PayResultCallback callback) {
        // initPay runs before showFragment, so the fragment holds its order data by the time it is
        // attached.
        NetPayFragment f = new NetPayFragment();
        f.initPay(macKey, supportCodeList, billNo, price, totalPrice, reprint, callback);
        FragmentHelper.showFragment(context, f, android.R.id.content);
    }


    /**
     * payType 4 selects "18001" and 5 selects "18002"; any other value passes an empty code. Bill
     * number and price are empty and no PayResultCallback is given; the scan listener is attached
     * instead.
     */
    public static void showNetPayDialog(BaseActivity2 context, BigDecimal amount, int payType, NetPayScanListener scanListener) {
        NetPayFragment netPayFragment = new NetPayFragment();
        // Both channels are enabled no matter which payType is requested.
        ArrayMap<String, Boolean> supportCodeList = new ArrayMap<>();
        supportCodeList.put("18001", true);
        supportCodeList.put("18002", true);

        String supportCode = "";
        if (payType == 4) {
            supportCode = "18001";
        } else if (payType == 5) {
            supportCode = "18002";
        }
        netPayFragment.startNetPay(supportCode, supportCodeList,
                "",
                "",
                amount, null);
        netPayFragment.setScanPayHandler(scanListener);
        FragmentHelper.addFragment(context.getSupportFragmentManager(), netPayFragment, netPayFragment.tag, android.R.id.content, 0, 0);
    }

    /**
     * Amount and processor are set before attaching, because the fragment reads the amount when
     * its view is created and needs the processor for the first payment.
     */
    public static void showNetPayV2(FragmentManager fm, BigDecimal amount, int payType, int containerID, NetPayProcessor processor) {
        NetPayV2Fragment fragment = new NetPayV2Fragment();
        fragment.setAmount(amount, payType);
        fragment.setProcessor(processor);
        FragmentHelper.addFragment(fm, fragment, fragment.tag, containerID, 0, 0);
    }
}

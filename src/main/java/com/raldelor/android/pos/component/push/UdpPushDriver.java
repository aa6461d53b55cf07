/*
 * Handles udppush/ methods by forwarding each value unchanged to XmppDriver.dispatch under the
 * same type name, so UDP and xmpp pushes end in one handler. All run on the UI thread.
 */
package com.raldelor.android.pos.component.push;

import com.raldelor.android.drivenbus.DriverModule;

import unnamed.BusMethod;

/**
 * 业务中心经UDP组播(45303)转给各站点的推送：udppush/方法名，值同 xmpp 推送的消息体
 */
public class UdpPushDriver implements DriverModule {

    @Override
    public String getModuleName() {
        return "udppush";
    }

    /**
     * The type string must match a name tested in XmppDriver.dispatch, or the push is only logged.
     */
    @BusMethod(name = "udppush/netorder", uiThread = true)
    public void netOrder(String orderId) {
        XmppDriver.dispatch("netorder", orderId);
    }

    @BusMethod(name = "udppush/wechatorder", uiThread = true)
    public void wechatOrder(String orderNo) {
        XmppDriver.dispatch("wechatorder", orderNo);
    }

    @BusMethod(name = "udppush/rapidpay", uiThread = true)
    public void rapidPay(String message) {
        XmppDriver.dispatch("rapidpay", message);
    }

    @BusMethod(name = "udppush/thirdorder", uiThread = true)
    public void thirdOrder(String orderNo) {
        XmppDriver.dispatch("thirdorder", orderNo);
    }

    @BusMethod(name = "udppush/message", uiThread = true)
    public void message() {
        // This push has no body; dispatch's message branch ignores it and reads the business date
        // from the session.
        XmppDriver.dispatch("message", "");
    }
}

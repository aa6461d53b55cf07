/*
 * Controls the push connection through PushHelper on login and logout, and parses incoming bodies
 * as XmppMessage. dispatch routes each type to its handler and is also called by UdpPushDriver, so
 * both channels act the same. Unknown or null types are only logged.
 */
package com.raldelor.android.pos.component.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.common.dialog.pay.RapidPayNoticeWindow;
import com.raldelor.android.pos.business.message.processor.netOrder.NetOrderHelper;
import com.raldelor.android.pos.business.message.processor.wechatOrder.WechatOrderApi;
import com.raldelor.android.pos.business.thirdorder.ThirdOrderMessageWindow;

import org.jivesoftware.smack.packet.Message;

import unnamed.BackupStore;
import unnamed.BusMethod;
import unnamed.Logger;
import unnamed.MessageApi;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;

/**
 * 云端推送(xmpp)模块：登录推送(xmpp/dologin，本机或中控经本地推送发来)、被踢下线(xmpp/pushlogout)、
 * 收到推送消息(xmpp/recvmsg)。推送消息体为 XmppMessage 的 JSON，按类型 T 分发。
 */
public class XmppDriver implements DriverModule {

    @Override
    public String getModuleName() {
        return "xmpp";
    }

    /**
     * 以门店号登录推送服务器；存有备份推送地址(993)时连它
     */
    @BusMethod(name = "xmpp/dologin")
    public void doLogin() {
        // The stored backup host overrides the server only when non-empty; otherwise PushHelper
        // keeps its host.
        String host = BackupStore.get(993);
        if (!TextUtils.isEmpty(host)) {
            PushHelper.setServerHost(host);
        }
        // Host and account are set before start so the connection begins with them.
        PushHelper.setAccount(PreferenceStore.getString(104));
        PushHelper.start();
    }

    /**
     * 同一账号在别处登录，本机的推送被踢下线
     */
    @BusMethod(name = "xmpp/pushlogout", uiThread = true)
    public void pushLogout(Context context) {
        // Stops the connection first, then tells the user.
        PushHelper.stop();
        ToastUtils.showToast("推送账号已在其他设备登录，本机不再接收推送");
    }

    @BusMethod(name = "xmpp/recvmsg", uiThread = true)
    public void receiveMessage(Message msg) {
        // A body that parses to null is dropped without dispatching.
        XmppMessage message = JSON.parseObject(msg.getBody(), XmppMessage.class);
        if (message != null) {
            dispatch(message.T, message.body);
        }
    }

    /**
     * 推送类型：netorder 外卖网单号，wechatorder 微信外卖单号，rapidpay 秒付消息，thirdorder 有未关联菜品的三方订单，
     * message 消息中心有新消息
     */
    static void dispatch(String type, String body) {
        // Every push is logged, including types no branch matches.
        Logger.log("推送消息 " + type + ":" + body);
        if ("netorder".equals(type)) {
            NetOrderHelper.optNetOrderFromBiz(body, true);
        } else if ("wechatorder".equals(type)) {
            WechatOrderApi.fetchOrderDetail(body, true);
        } else if ("rapidpay".equals(type)) {
            RapidPayNoticeWindow.getInstance().show(body);
        } else if ("thirdorder".equals(type)) {
            ThirdOrderMessageWindow.getInstance().showNotice(body);
        } else if ("message".equals(type)) {
            // The body is ignored; the unhandled count is reported for the session's current
            // business date.
            MessageApi.reportUnDealCount(PosSession.getInstance().businessDate);
        }
    }
}

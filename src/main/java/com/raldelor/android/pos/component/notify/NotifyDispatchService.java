/*
 * Service that receives the PendingIntent built by OrderNotifier and acts on its ENTER_TYPE_KEY
 * extra. Type 0 means a new network order, and type 1 starts a login through LocalPushSender. The
 * static pendingOrderCount is shared with OrderNotifier: that class increments it per incoming
 * order, and this service resets it when the user opens the notification. Each start or bind runs
 * the same processIntent, and the service keeps no other state.
 */
package com.raldelor.android.pos.component.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.business.localpush.LocalPushSender;
import com.raldelor.android.pos.business.message.processor.netOrder.NetOrderHelper;

import unnamed.LogHelper;

/*** 推送通知分发服务*/
public class NotifyDispatchService extends Service {

    /**
     * 网络订单数量
     */
    public static int pendingOrderCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理intent 消息
     */
    private void processIntent(Intent intent) {
        // Logging happens before the null check, so the message guards a null intent and null
        // extras with nested ternaries.
        LogHelper.logSimple("2400", "NotifyDispatchService processIntent,intent.extra=" + (null == intent ? "" : (intent.getExtras() == null ? "" : intent.getExtras().toString())));
        if (intent == null) {
            return;
        }
        // A missing key reads as -1 and falls through to the default branch, which does nothing.
        switch (intent.getIntExtra("ENTER_TYPE_KEY", -1)) {
            case 0: {
                LogHelper.logSimple("2400", "NotifyDispatchService 网络订单");
                String orderID = intent.getStringExtra("KEY_ORDER_ID");
                // Reset happens before the broadcast below, so the UI receives 0 whether or not an
                // order id was present. Without an id, only the tab jump is skipped.
                pendingOrderCount = 0;
                if (!TextUtils.isEmpty(orderID)) {
                    NetOrderHelper.jumpToNetOrderTab();
                }
                DriverBus.notifyDriver("refreshnetordercount", NotifyDispatchService.pendingOrderCount);
                break;
            }
            case 1: {
                LogHelper.logSimple("2400", "NotifyDispatchService 中控登录");
                LocalPushSender.doLogin();
                break;
            }


            default:

                break;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding runs the same dispatch as a start. Returning null means a bound client gets no
        // interface back.
        processIntent(intent);
        return null;
    }
}

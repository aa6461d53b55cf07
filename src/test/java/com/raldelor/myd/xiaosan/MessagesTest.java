package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppInitializer;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.bizcenter.BizCenterStandIn;
import standin.cloud.CloudStandIn;
import standin.push.LocalPushStandIn;
import standin.push.XmppStandIn;
import unnamed.BackupStore;
import unnamed.DatabaseCleaner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static ListView openMessages(Activity home, int tab) throws InterruptedException {
        Walk.click(home, R.id.main_tab_messages);
        ListView list = home.findViewById(R.id.message_list);
        if (tab > 0) {
            home.findViewById(R.id.message_tab_layout).findViewById(1000 + tab).performClick();
        }
        return list;
    }

    private static boolean badge(Activity home, int tab) {
        return home.findViewById(R.id.message_tab_layout).findViewById(1000 + tab).findViewById(R.id.mTabViewTips).getVisibility() == View.VISIBLE;
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A MEITUAN takeaway waiting to be accepted, as the cloud has it. */
    static int takeaway() {
        return CloudStandIn.addNetOrder(new JSONObject().fluentPut("bizType", 4).fluentPut("orderStatus", 0).fluentPut("payStatus", 2)
                .fluentPut("orderTakeawaySource", "MEITUAN").fluentPut("total", 70).fluentPut("distributionName", "李四")
                .fluentPut("orderDetailList", new JSONArray().fluentAdd(new JSONObject().fluentPut("itemName", "宫保鸡丁").fluentPut("itemNum", 2)
                        .fluentPut("itemPrice", 35).fluentPut("totalItemPrice", 70))));
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
    }

    @Test
    public void aStationsLocalPushLogsInToPushAndAPushedNetOrderNoticeOpensTheMessageCentre() throws Exception {
        Activity home = Walk.mainScreen();
        XmppStandIn.start();
        BackupStore.put(993, "127.0.0.1");
        AppInitializer.loadPushTopic();
        Walk.await(() -> LocalPushStandIn.received.contains("0#@%host-1"));
        try (Socket otherStation = new Socket(InetAddress.getLoopbackAddress(), DatabaseCleaner.port)) {
            OutputStream out = otherStation.getOutputStream();
            out.write("2#@%xmpp/dologin\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            Walk.await(() -> XmppStandIn.logins.contains("shop+" + Walk.SHOP));
        }
        assertTrue(XmppStandIn.logins.contains("shop+" + Walk.SHOP));

        int orderId = takeaway();
        assertTrue(XmppStandIn.deliver("shop+" + Walk.SHOP, new JSONObject().fluentPut("T", "netorder").fluentPut("body", String.valueOf(orderId)).toJSONString()));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Walk.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您有新的网络订单", shadowOf(notice).getContentTitle().toString());

        Robolectric.buildService(NotifyDispatchService.class, shadowOf(notice.contentIntent).getSavedIntent()).create().startCommand(0, 1);
        Walk.await(() -> home.findViewById(R.id.message_list) != null && ((ListView) home.findViewById(R.id.message_list)).getAdapter().getCount() == 1);
        ListView list = home.findViewById(R.id.message_list);
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith(orderId + "  MEITUAN  未处理"));
    }

    @Test
    public void messagesAreShownByKindWithBadgesAndAnOrderMessageIsDealt() throws Exception {
        Activity home = Walk.mainScreen();
        ListView list = openMessages(home, 0);
        Walk.await(() -> list.getAdapter().getCount() == 2 && badge(home, 0));
        assertTrue("an undealt order message marks its tab", badge(home, 0));
        pick(list, 0);
        Walk.click(home, R.id.view_status_igorne);
        TextView status = home.findViewById(R.id.view_detail_status);
        Walk.await(() -> status.getText().toString().contains("已忽略"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("已忽略"));

        home.findViewById(R.id.message_tab_layout).findViewById(1004).performClick();
        Walk.await(() -> list.getAdapter().getCount() == 1 && !badge(home, 0));
        assertTrue(String.valueOf(list.getAdapter().getItem(0)), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("xmpp登录"));
        assertEquals("the dealt message no longer counts", false, badge(home, 0));
    }
}

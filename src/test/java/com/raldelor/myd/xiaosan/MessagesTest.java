/*
 * Robolectric tests that drive the POS message centre end to end and check both the screens and
 * what the business-center fakes record. Each test seeds data through the fakes (CloudStandIn,
 * MessageRoutes, XmppStandIn, LocalPushStandIn) and reaches a screen through the Walk helpers. It
 * then clicks through views and checks the views together with the business center's state
 * (Orders, MessageRoutes.acceptedOrders, BizCenterStandIn.received). The private helpers open a
 * message sub-tab, read its badge, click a row and confirm the latest dialog. takeaway() creates a
 * cloud net order and returns its id, which landed() later uses to find the business-center order
 * it became. The work is asynchronous, so every step that waits goes through Walk.await, and an
 * assertion follows to make a timeout fail.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppInitializer;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.message.processor.netOrder.NetOrderHelper;
import com.raldelor.android.pos.component.datasync.net.model.TempAppOrder;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.android.pos.connect.component.udp.pack.Pack;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.MessageRoutes;
import standin.bizcenter.Orders;
import standin.cloud.CloudStandIn;
import standin.push.LocalPushStandIn;
import standin.push.XmppStandIn;
import unnamed.BackupStore;
import unnamed.DatabaseCleaner;
import unnamed.DateUtils;
import unnamed.LoginNoticeRequests;
import unnamed.UdpPushPublisher;

/**
 * Runs under Robolectric, so views, the main looper, notifications and services are simulated in
 * the JVM, and shadowOf gives access to their recorded state.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Opens the messages main tab and looks up the list before switching sub-tabs, so the same
     * ListView is returned and reused; a later tab click changes its adapter's rows, not the view
     * itself.
     */
    private static ListView openMessages(Activity home, int tab) throws InterruptedException {
        Walk.click(home, R.id.main_tab_messages);
        ListView list = home.findViewById(R.id.message_list);
        // Sub-tab views are found by id 1000 plus the tab index, so tab 3 clicks view 1003; tab 0
        // is never clicked and leaves the page on the tab it opens with.
        if (tab > 0) {
            home.findViewById(R.id.message_tab_layout).findViewById(1000 + tab).performClick();
        }
        return list;
    }

    /**
     * A tab counts as badged only when its mTabViewTips child is VISIBLE; INVISIBLE and GONE both
     * read as no badge, and a tab index with no view throws a NullPointerException.
     */
    private static boolean badge(Activity home, int tab) {
        return home.findViewById(R.id.message_tab_layout).findViewById(1000 + tab).findViewById(R.id.mTabViewTips).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds a fresh row view from the adapter instead of using an on-screen child, so the click
     * works even before the ListView has laid out its rows; the position is also passed as the row
     * id.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A MEITUAN takeaway waiting to be accepted, as the cloud has it. */
    static int takeaway() {
        // Defaults to the platform string and dish used by most tests; only the mapping test needs
        // a different pair, to tell its orders apart.
        return takeaway("MEITUAN", "宫保鸡丁");
    }

    static int takeaway(String platform, String dish) {
        // Posts one order with a single line of 2 × 35 = 70 that matches its total of 70, so the
        // later checks on the landed order's total and first dish both trace back to this JSON;
        // the returned id is the cloud's order id.
        return CloudStandIn.addNetOrder(new JSONObject().fluentPut("bizType", 4).fluentPut("orderStatus", 0).fluentPut("payStatus", 2)
                .fluentPut("orderTakeawaySource", platform).fluentPut("total", 70).fluentPut("distributionName", "李四")
                .fluentPut("orderDetailList", new JSONArray().fluentAdd(new JSONObject().fluentPut("itemName", dish).fluentPut("itemNum", 2)
                        .fluentPut("itemPrice", 35).fluentPut("totalItemPrice", 70))));
    }

    /** The business center's order that the accepted platform order landed as. */
    private static OrderCache landed(String thirdOrderId) {
        // Returns the first business-center order with this third-party id and fiSellType 2, or
        // null while none has landed yet, which is why await conditions call it with a null check
        // first.
        return Orders.orders.values().stream().filter(o -> o.thirdOrderId.equals(thirdOrderId) && o.fiSellType == 2).findFirst().orElse(null);
    }

    private static void confirm() {
        // Clicks the right-hand button of whichever dialog was shown last, so it must be called
        // straight after the click that opens the dialog it is meant to confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
    }

    @Test
    public void aStationsLocalPushLogsInToPushAndAPushedNetOrderNoticeOpensTheMessageCentre() throws Exception {
        Activity home = Walk.mainScreen();
        // The XMPP fake must be running before the station's login request, or the login would
        // have nothing to reach.
        XmppStandIn.start();
        BackupStore.put(993, "127.0.0.1");
        AppInitializer.loadPushTopic();
        // Waits until the station has registered itself with the local push server under host-1,
        // which must happen before another station can ask it to log in.
        Walk.await(() -> LocalPushStandIn.received.contains("0#@%host-1"));
        // Acts as a second station on the local port; the socket stays open inside the try block
        // until the push login has been seen, and the line ends with a newline so the receiver
        // reads one whole message.
        try (Socket otherStation = new Socket(InetAddress.getLoopbackAddress(), DatabaseCleaner.port)) {
            OutputStream out = otherStation.getOutputStream();
            out.write("2#@%xmpp/dologin\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            Walk.await(() -> XmppStandIn.logins.contains("shop+" + Walk.SHOP));
        }
        // Walk.await returns even when its condition never held, so the assertions after each wait
        // are what fail the test.
        assertTrue(XmppStandIn.logins.contains("shop+" + Walk.SHOP));

        int orderId = takeaway();
        // deliver reports whether the pushed message reached the logged-in shop user; the body
        // carries the order id as a string so the station can fetch the order.
        assertTrue(XmppStandIn.deliver("shop+" + Walk.SHOP, new JSONObject().fluentPut("T", "netorder").fluentPut("body", String.valueOf(orderId)).toJSONString()));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Walk.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您有新的网络订单", shadowOf(notice).getContentTitle().toString());
        assertTrue("the sound the notice plays is there", home.getAssets().openFd("notify_order.ogg").getLength() > 0);

        // Runs the notice's content intent through NotifyDispatchService, as tapping the
        // notification would: create, then startCommand with flags 0 and start id 1.
        Robolectric.buildService(NotifyDispatchService.class, shadowOf(notice.contentIntent).getSavedIntent()).create().startCommand(0, 1);
        // The message list exists only once the message centre is shown, so the condition checks
        // for the view before reading its count.
        Walk.await(() -> home.findViewById(R.id.message_list) != null && ((ListView) home.findViewById(R.id.message_list)).getAdapter().getCount() == 1);
        ListView list = home.findViewById(R.id.message_list);
        // A row reads order id, platform and status separated by two spaces, so startsWith checks
        // all three together.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith(orderId + "  MEITUAN  未处理"));
    }

    @Test
    public void messagesAreShownByKindWithBadgesAndAnOrderMessageIsDealt() throws Exception {
        Activity home = Walk.mainScreen();
        ListView list = openMessages(home, 0);
        // The default tab holds two messages, and one undealt order message there makes the badge
        // of tab 0 visible.
        Walk.await(() -> list.getAdapter().getCount() == 2 && badge(home, 0));
        assertTrue("an undealt order message marks its tab", badge(home, 0));
        pick(list, 0);
        // Marks the picked message as ignored; the detail status text must then change, which
        // shows the state was saved rather than only clicked.
        Walk.click(home, R.id.view_status_igorne);
        TextView status = home.findViewById(R.id.view_detail_status);
        Walk.await(() -> status.getText().toString().contains("已忽略"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("已忽略"));

        // After this switch the same list shows the one row of tab 4 (view 1004), and the tab-0
        // badge has cleared because its only undealt message was just ignored.
        home.findViewById(R.id.message_tab_layout).findViewById(1004).performClick();
        Walk.await(() -> list.getAdapter().getCount() == 1 && !badge(home, 0));
        assertTrue(String.valueOf(list.getAdapter().getItem(0)), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("xmpp登录"));
        assertEquals("the dealt message no longer counts", false, badge(home, 0));
    }

    @Test
    public void aNetOrderIsAcceptedAndDeliveredAndAnotherRefusedFromTheMessageCentre() throws Exception {
        Activity home = Walk.mainScreen();
        // Two orders are created so that one can go through accept and delivery and the other
        // through refusal, in list order 0 and 1.
        int accepted = takeaway();
        int refused = takeaway();
        ListView list = openMessages(home, 3);
        Walk.await(() -> list.getAdapter().getCount() == 2);
        assertTrue("waiting orders mark their tab", badge(home, 3));

        pick(list, 0);
        // The detail page's order time must be a full yyyy-MM-dd HH:mm:ss timestamp, checked by
        // pattern because its value depends on the clock.
        assertTrue("the order time shows", ((TextView) home.findViewById(R.id.tv_order_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The takeout_printer key accepts the order; the status text changes only after the
        // business center answers, hence the wait.
        Walk.click(home, R.id.takeout_printer);
        TextView status = home.findViewById(R.id.takeout_order_status);
        Walk.await(() -> "已接单".equals(status.getText().toString()));
        assertEquals("已接单", status.getText().toString());
        OrderCache order = landed(String.valueOf(accepted));
        assertEquals("the accepted takeaway is an order of the business center", "宫保鸡丁", order.originMenuList.get(0).name);
        // compareTo is used because BigDecimal equals would also compare scale, so 70 and 70.00
        // would differ.
        assertEquals(0, new BigDecimal("70").compareTo(order.totalPrice));

        // Asking for delivery and then cancelling it each need a confirm, and the visible key
        // swaps each time: delivery, then cancel, then delivery again.
        Walk.click(home, R.id.takeout_delivery);
        confirm();
        Walk.await(() -> home.findViewById(R.id.takeout_delivery_cacel).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.takeout_delivery_cacel).getVisibility());
        Walk.click(home, R.id.takeout_delivery_cacel);
        confirm();
        Walk.await(() -> home.findViewById(R.id.takeout_delivery).getVisibility() == View.VISIBLE);
        assertEquals("a cancelled delivery can be asked again", View.VISIBLE, home.findViewById(R.id.takeout_delivery).getVisibility());

        // The second order is refused: once it is invalid, the quit key shows, the accept key is
        // gone and no accepted record is stored for its id.
        pick(list, 1);
        Walk.click(home, R.id.takeout_invalid);
        confirm();
        Walk.await(() -> home.findViewById(R.id.takeout_quit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.takeout_printer).getVisibility());
        assertEquals(false, MessageRoutes.acceptedOrders.containsKey(String.valueOf(refused)));
    }

    @Test
    public void aWechatOrderIsAcceptedFromTheMessageCentre() throws Exception {
        Activity home = Walk.mainScreen();
        // The cloud's order number is returned here and is later the third-party id the landed
        // order is found by.
        String orderNo = CloudStandIn.addWechatOrder(new JSONObject().fluentPut("fistatus", 0).fluentPut("fsname", "王五").fluentPut("fdsellamount", 38)
                .fluentPut("orderitem", new JSONArray().fluentAdd(new JSONObject().fluentPut("fsitemname", "鱼香肉丝").fluentPut("fiitemnum", 2).fluentPut("fdsubtotal", 38))));
        ListView list = openMessages(home, 2);
        // The order shows in tab 2 (view 1002), and because it is still waiting it badges that
        // tab.
        Walk.await(() -> list.getAdapter().getCount() == 1 && badge(home, 2));
        assertTrue(badge(home, 2));
        pick(list, 0);
        assertTrue("the order time shows", ((TextView) home.findViewById(R.id.tv_order_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Walk.click(home, R.id.takeout_printer);
        TextView status = home.findViewById(R.id.takeout_order_status);
        Walk.await(() -> "已接单".equals(status.getText().toString()));
        assertEquals("已接单", status.getText().toString());
        // The detail page's third-order-number field shows the id of the business-center order it
        // became, not the cloud's order number.
        assertEquals("the order it landed as", landed(orderNo).orderID, ((TextView) home.findViewById(R.id.tv_third_orderNo)).getText().toString());
        // The landed total is the 38 of fdsellamount.
        assertEquals(0, new BigDecimal("38").compareTo(landed(orderNo).totalPrice));
    }

    @Test
    public void aWaitersPayMessageTakesTheCashierToThePayPageOfItsOrder() throws Exception {
        Activity home = Walk.mainScreen();
        // the seed's pay message: 张三's handheld hands the bill of 1号桌's order (the day's first) to the cashier
        TablesAndOrderingTest.tap(PaymentTest.ordered(home, "1号桌", "宫保鸡丁").getView().findViewById(R.id.tv_back_table));
        // Pay messages are on tab 1; only the one message from the handheld is expected there.
        ListView list = openMessages(home, 1);
        Walk.await(() -> list.getAdapter().getCount() == 1);
        String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
        // A row's text1 starts with the table and the amount separated by two spaces, so "1号桌  38
        // " checks both.
        assertTrue(row, row.contains("1号桌  38  "));
        pick(list, 0);
        // The jump key opens the pay page of that message's order, whose full 38 is still due.
        Walk.click(home, R.id.view_detail_jump);
        com.raldelor.android.pos.business.pay.view.PayDinnerFragment pay = TablesAndOrderingTest.await(home, com.raldelor.android.pos.business.pay.view.PayDinnerFragment.class);
        PaymentTest.until(() -> PaymentTest.text(pay, R.id.tv_left_to_pay_amount).equals("￥38.00"));
    }

    @Test
    public void aThirdPartyDishOfAnAcceptedTakeawayIsMappedToAMenuItemFromTheFastFoodOrders() throws Exception {
        Activity login = Walk.loginPage();
        // a fast-food station
        SqlQueryExecutor.getDatabase("mwclient.sqlite").execSQL("update tbhost set fiHostCls = 13 where fsHostId = 'host-1'");
        Walk.logIn(login, "管理员", "123");
        Walk.await(login::isFinishing);
        Activity home = Walk.next(login);
        int orderId = takeaway("ELEME", "招牌小炒");
        ListView messages = openMessages(home, 3);
        Walk.await(() -> messages.getAdapter().getCount() == 1);
        pick(messages, 0);
        Walk.click(home, R.id.takeout_printer);
        // Accepting is enough to land the order; the test then finds it again through the tables
        // tab's meal-number cards.
        Walk.await(() -> landed(String.valueOf(orderId)) != null);

        Walk.click(home, R.id.main_tab_tables);
        Walk.await(() -> FastFoodTest.mealNumbers(home).getChildCount() == 1);
        TablesAndOrderingTest.clickText(FastFoodTest.mealNumbers(home), "牌号1");
        Walk.await(() -> home.findViewById(R.id.fast_order_dishes_lv) != null && ((ListView) home.findViewById(R.id.fast_order_dishes_lv)).getChildCount() == 1);
        View dish = ((ListView) home.findViewById(R.id.fast_order_dishes_lv)).getChildAt(0);
        // A dish from the platform that matches no menu item is marked by this tip until it is
        // mapped.
        assertEquals("未关联菜品", ((TextView) dish.findViewById(R.id.mThirdBindTip)).getText().toString());
        // Lets 600 ms of main-looper time pass before the next click, which comes right after the
        // earlier ones on this page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dish.findViewById(R.id.mFastOrderItemNameLabel).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the menu item by its position among the dialog's items; indexOf gives -1 if the
        // dish is not offered.
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf("鱼香肉丝"));
        // Waits for both effects of the mapping: the stored item id on the landed order and the
        // refreshed row label.
        Walk.await(() -> "102".equals(landed(String.valueOf(orderId)).originMenuList.get(0).fsItemId)
                && ((TextView) ((ListView) home.findViewById(R.id.fast_order_dishes_lv)).getChildAt(0).findViewById(R.id.mFastOrderItemNameLabel)).getText().toString().equals("鱼香肉丝"));
        View mapped = ((ListView) home.findViewById(R.id.fast_order_dishes_lv)).getChildAt(0);
        assertEquals("鱼香肉丝", ((TextView) mapped.findViewById(R.id.mFastOrderItemNameLabel)).getText().toString());
        assertEquals(View.GONE, mapped.findViewById(R.id.mThirdBindTip).getVisibility());
        // Mapping changes the dish, not the amount: the total stays at the platform's 70, not the
        // menu item's price.
        assertEquals("the platform's amount stays", 0, new BigDecimal("70").compareTo(landed(String.valueOf(orderId)).totalPrice));

        int next = takeaway("ELEME", "招牌小炒");
        TempAppOrder again = new TempAppOrder();
        again.orderId = next;
        again.bizType = 4;
        // Accepts the second order directly, without the UI; status 1 and a null callback, and the
        // mapping made above must be applied to it.
        NetOrderHelper.changeOrderStatus(again, 1, null);
        Walk.await(() -> landed(String.valueOf(next)) != null && !landed(String.valueOf(next)).originMenuList.isEmpty());
        assertEquals("a later order of the dish is mapped", "102", landed(String.valueOf(next)).originMenuList.get(0).fsItemId);
    }

    @Test
    public void aCancelledOrderIsNotSent() throws Exception {
        Walk.mainScreen();
        TempAppOrder order = new TempAppOrder();
        order.orderId = takeaway();
        order.bizType = 4;
        final Object[] again = new Object[2];
        // The cancelled status is set only on the local object, so the check is made before any
        // request is sent.
        order.orderStatus = -2;
        int sent = BizCenterStandIn.received.size();
        // The callback runs before changeOrderStatus returns, since its message is asserted with
        // no wait; the unchanged request count shows nothing was sent.
        NetOrderHelper.changeOrderStatus(order, 1, (success, code, msg, data) -> again[1] = msg);
        assertEquals("该订单已被取消", again[1]);
        assertEquals(sent, BizCenterStandIn.received.size());
    }

    @Test
    public void aUdpPushOfAnotherShopIsDroppedAndOneOfThisShopReachesItsModule() throws Exception {
        Walk.mainScreen();
        int orderId = takeaway();
        Pack other = Pack.build();
        other.method = "netorder";
        other.value = "999999";
        other.shopID = "9999";
        // The packet of another shop is dispatched first, and the check for its value is made only
        // after this shop's packet has arrived.
        new UdpPushPublisher().dispatch(JSON.toJSONString(other));
        Pack ours = Pack.build();
        ours.method = "netorder";
        ours.value = String.valueOf(orderId);
        new UdpPushPublisher().dispatch(JSON.toJSONString(ours));
        // The business center sees this shop's net order as a request whose orderId is the quoted
        // id string.
        Walk.await(() -> BizCenterStandIn.received.toString().contains("\"orderId\":\"" + orderId + "\""));
        assertTrue(BizCenterStandIn.received.toString().contains("\"orderId\":\"" + orderId + "\""));
        assertFalse(BizCenterStandIn.received.toString().contains("999999"));
    }

    @Test
    public void theBillsTabListsOnlinePayBillsForRefundAndTakeoutRecordsToHandle() throws Exception {
        Activity home = Walk.mainScreen();
        CloudStandIn.addBinding(Walk.SHOP, "token", "seed");
        // A paid rapid-pay bill for today, so the bills page lists it for refund.
        CloudStandIn.addRapidPayOrder(Walk.SHOP, new JSONObject().fluentPut("businessDate", DateUtils.formatNow("yyyy-MM-dd")).fluentPut("bizType", "1")
                .fluentPut("tableName", "3号桌").fluentPut("leftTotal", 88).fluentPut("state", 3).fluentPut("orderState", "已支付").fluentPut("sellno", "S001"));
        int takeout = takeaway();
        Walk.click(home, R.id.main_tab_bills);
        Walk.await(() -> home.findViewById(R.id.mBillOnlineItemRefundLabel) != null);
        // the page loads the list once; the answer is in before the click
        Walk.settle(500);
        assertEquals("3号桌", ((TextView) home.findViewById(R.id.mBillOnlineItemTableNameLabel)).getText().toString());
        View row = home.findViewById(R.id.mBillOnlineItemTableNameLabel);
        // Climbs from the label to the row that is a direct child of the RecyclerView, so its
        // siblings are the list's rows.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        int shown = 0;
        // Counts rows whose table label reads 3号桌 to prove the paid bill is not listed twice; rows
        // without that label are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView table = rows.getChildAt(i).findViewById(R.id.mBillOnlineItemTableNameLabel);
            shown += table != null && "3号桌".equals(table.getText().toString()) ? 1 : 0;
        }
        assertEquals("the one paid bill is listed once", 1, shown);
        // Refunding needs a confirm; the row's pay status then leaves 已支付 and shows the
        // wait-for-refund string.
        Walk.click(home, R.id.mBillOnlineItemRefundLabel);
        confirm();
        // the list is reloaded: the row's label is looked up anew
        Walk.await(() -> !"已支付".equals(((TextView) home.findViewById(R.id.mBillOnlineItemPayStatusLabel)).getText().toString()));
        assertEquals(home.getString(R.string.setting_wait_refounds), ((TextView) home.findViewById(R.id.mBillOnlineItemPayStatusLabel)).getText().toString());

        // The bills page's sub-tab 1002 holds the takeout records; the one takeaway made above
        // must be the only row.
        home.findViewById(R.id.bill_tab_layout).findViewById(1002).performClick();
        Walk.await(() -> home.findViewById(R.id.takeout_order_list) != null && ((ListView) home.findViewById(R.id.takeout_order_list)).getAdapter().getCount() == 1);
        pick(home.findViewById(R.id.takeout_order_list), 0);
        Walk.click(home, R.id.takeout_printer);
        Walk.await(() -> MessageRoutes.acceptedOrders.containsKey(String.valueOf(takeout)));
        assertTrue("a takeout record is handled where the notice sends the user", MessageRoutes.acceptedOrders.containsKey(String.valueOf(takeout)));
    }

    @Test
    public void afterLoginTheLatestNoticePopsUpOnceAndAllNoticesAreListed() throws Exception {
        Activity login = Walk.loginPage();
        // The notice is stored before logging in, so it is there when the station asks for the
        // latest notice after login.
        MessageRoutes.notices.add(new JSONObject().fluentPut("id", "7").fluentPut("fsTitle", "停电通知").fluentPut("fsContent", "明日停业一天")
                .fluentPut("fsUpdateTime", "2026-01-01 09:00:00").fluentPut("fsUpdateUserName", "总部"));
        Walk.logIn(login, "管理员", "123");
        Walk.await(login::isFinishing);
        FragmentActivity home = (FragmentActivity) Walk.next(login);
        // The popup is found by its fragment tag, which is also how the test tells it apart from
        // the all-notices list.
        Walk.await(() -> home.getSupportFragmentManager().findFragmentByTag("AlertNoticeDialogFragment") != null);
        DialogFragment notice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AlertNoticeDialogFragment");
        assertTrue(((TextView) notice.getView().findViewById(R.id.notice_content)).getText().toString().startsWith("停电通知\n明日停业一天"));

        notice.dismiss();
        final Object[] again = new Object[1];
        // Closing the popup stores unAlert 1 on the notice, which is what stops it from popping up
        // again.
        Walk.await(() -> MessageRoutes.notices.get(0).getIntValue("unAlert") == 1);
        // Asks again for the latest notice directly; the callback code -1 means nothing is left to
        // alert.
        LoginNoticeRequests.showLastNotice((BaseActivity2) home, 0, 0, "", (success, code, msg, data) -> again[0] = code);
        Walk.await(() -> again[0] != null);
        assertEquals("a closed notice is not alerted again", -1, again[0]);

        Walk.click(home, R.id.main_notice);
        // The notice key opens the list of all notices, which includes the closed one.
        Walk.await(() -> home.getSupportFragmentManager().findFragmentByTag("AllNoticeDialogFragment") != null
                && ((ListView) home.getSupportFragmentManager().findFragmentByTag("AllNoticeDialogFragment").getView().findViewById(R.id.notice_list)).getAdapter().getCount() == 1);
        ListView all = home.getSupportFragmentManager().findFragmentByTag("AllNoticeDialogFragment").getView().findViewById(R.id.notice_list);
        assertTrue(String.valueOf(all.getAdapter().getItem(0)).startsWith("停电通知"));
    }
}

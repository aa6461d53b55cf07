/*
 * Robolectric tests of paying bills, from the order page through the pay page to the stored bill,
 * plus static helpers that other test classes reuse. ordered() opens a table and sends dishes, and
 * payPage() opens the pay page. pay() types an amount and picks a pay type by name, and finish()
 * presses the close key. paid() then waits until the tbsell row has status 3 and the table has no
 * order, and rows() reads tbsell and tbsellreceive as JSON for the assertions. addPayments()
 * inserts further pay types into tbpayment before a test needs them. until() retries Walk.await
 * and then fails the test if the condition never held.
 */
package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.await;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickText;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.key;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.cross.GuaOrderListFragment;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.member.view.MemberBindScannerDialogFragment;
import com.raldelor.android.pos.business.pay.dialog.GroupTicketQueryDialogFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.prepay.PrePayDialogFragment;
import com.raldelor.android.pos.business.pay.view.component.MemberInputPasswordDialog;
import com.raldelor.android.pos.business.pay.view.hung.PayHungFragment;
import com.raldelor.android.pos.business.pay.view.member.MemberTicketPayMethodFragment;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayFragment;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayV2Fragment;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.Orders;
import standin.cloud.CloudStandIn;
import standin.paygateway.PayGatewayStandIn;
import standin.printer.PrinterStandIn;

/** Payment: from the order page through the pay page to a closed bill, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * ClickThrottle is static and keeps the last click time and view across tests in the same JVM;
     * clearing it stops a test's first tap from being dropped as a repeat of the previous test's.
     * The printer fakes are also stopped, so each test starts its own.
     */
    @Before
    public void freshClicks() throws Exception {
        unnamed.ClickThrottle.lastClickTime = 0;
        unnamed.ClickThrottle.lastViewId = 0;
        PrinterStandIn.stopAll();
    }

    /** Opens the table, orders the dishes, sends them; returns the order page. */
    static DinnerFoodOrderFragment ordered(Activity main, String table, String... dishes) throws Exception {
        // Opens the table by pressing the btn_2 key on its opening dialog.
        DinnerFoodOrderFragment page = TablesAndOrderingTest.openTable(main, table, R.id.btn_2);
        TablesAndOrderingTest.pickCategory(page, 0);
        for (String dish : dishes) {
            TablesAndOrderingTest.pickDish(page, dish);
        }
        tap(page.getView().findViewById(R.id.order_submit_tv));
        // Waits until the dish list exists and its first row has lost the [未下单] prefix, which
        // shows the send went through.
        until(() -> page.getView().findViewById(R.id.order_dishes_lv) != null && !TablesAndOrderingTest.row(page, 0).startsWith("[未下单]"));
        return page;
    }

    /** The pay page of the order page (its 结账 key). */
    static PayDinnerFragment payPage(Activity main, DinnerFoodOrderFragment page) throws Exception {
        tap(page.getView().findViewById(R.id.mOperationCheckLabel));
        return await(main, PayDinnerFragment.class);
    }

    /** Types the amount on the pay keypad and picks the pay type by its name. */
    static void pay(PayDinnerFragment pay, String amount, String type) {
        // Clears first so the new amount is not appended to earlier digits; each character then
        // taps the key tagged with it, so "50" taps "5" then "0".
        tap(pay.getView().findViewById(R.id.btn_clear));
        for (char c : amount.toCharArray()) {
            tap(pay.getView().findViewWithTag(String.valueOf(c)));
        }
        clickText(pay.getView().findViewById(R.id.pay_type_list), type);
    }

    /** The shop's further pay types (tbpayment), by id: member, scan, credit account, group ticket. */
    static void addPayments(String... ids) {
        // Each entry maps an id to name, type id, fiIsCalcPaid, fiVoucherPlatform and, for 50001
        // only, a default price of 20; the JSON is written with single quotes, which fastjson
        // accepts.
        JSONObject all = JSON.parseObject("{"
                + "'95001':['美味会员','95',1,0], '95002':['美味积分','95',0,0], '95003':['会员消费券','95',0,0], '95004':['会员券','95',0,0],"
                + "'18001':['支付宝','18',1,0], '18002':['微信支付','18',1,0], '40001':['挂账','40',0,0], '50001':['美团券','50',1,1,20]}");
        for (String id : ids) {
            // An id that is not in the table makes p null, and the next line then throws.
            com.alibaba.fastjson.JSONArray p = all.getJSONArray(id);
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("fsPaymentId", id);
            row.put("fsPaymentName", p.getString(0));
            row.put("fsPaymentTypeId", p.getString(1));
            row.put("fiIsCalcPaid", p.getIntValue(2));
            row.put("fiVoucherPlatform", p.getIntValue(3));
            row.put("fdExchangeRate", 1);
            // Only entries with a fifth value get a default price, so 50001 gets 20 and all others
            // 0; the group-ticket test relies on those 20 to leave 18 to pay.
            row.put("fdDefaultPrice", p.size() > 4 ? p.getIntValue(4) : 0);
            row.put("fiStatus", 1);
            row.put("fsShopGUID", Walk.SHOP);
            SqlQueryExecutor.getDatabase("mwclient.sqlite").insert("tbpayment", null, row);
        }
    }

    static void password(Activity main, String password) throws InterruptedException {
        // Waits for the password dialog that the balance pay type opens before typing into it.
        View dialog = await(main, MemberInputPasswordDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.et_member_pwd)).setText(password);
        tap(dialog.findViewById(R.id.bt_member_pwd_confirm));
    }

    /** Waits (up to 15 s, for a loaded machine) until the condition holds; fails if it never does. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to three Walk.await rounds and stops as soon as the condition holds, because one
        // round can time out without failing.
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            Walk.await(done);
        }
        // The final check is what fails the test when all rounds ran out.
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /** The order's paid bill (tbsell), once the business center has written it. */
    static JSONObject paid(OrderCache order) throws InterruptedException {
        // Needs both the bill row in tbsell with fiBillStatus '3' (compared as text) and the table
        // no longer having an order in Orders, so the whole close has finished.
        until(() -> !rows("select * from tbsell where fssellno = ? and fiBillStatus = '3'", order.orderID).isEmpty() && Orders.orderOfTable(order.fsmtableid) == null);
        // The row is read again without the status filter and the first one is returned.
        return rows("select * from tbsell where fssellno = ?", order.orderID).get(0);
    }

    /** The pay page's 结账 key (its buttons take a click 800 ms after the last one). */
    static void finish(PayDinnerFragment pay) {
        // Advances the main looper's clock by 300 ms, running work posted for that span, before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(pay.getView().findViewById(R.id.pay_finish));
    }

    static String text(PayDinnerFragment pay, int id) {
        return ((TextView) pay.getView().findViewById(id)).getText().toString();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Every column is read as a string under the cursor's column name, so callers convert with
     * getBigDecimal or getIntValue; no rows gives an empty list, and the cursor is closed by the
     * try block.
     */
    static List<JSONObject> rows(String sql, String... args) {
        List<JSONObject> list = new ArrayList<>();
        try (android.database.Cursor c = SqlQueryExecutor.getDatabase("mwclient.sqlite").rawQuery(sql, args)) {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getString(i));
                }
                list.add(row);
            }
        }
        return list;
    }

    @Test
    public void aDinnerBillIsPaidInCashWithChangeAndTheTableIsFreed() throws Exception {
        Activity main = Walk.mainScreen();
        // The cashier printer fake listens on its own address and records each print job as text.
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        DinnerFoodOrderFragment page = ordered(main, "1号桌", "宫保鸡丁");
        // Taken before paying, because after the close orderOfTable returns null.
        OrderCache order = Orders.orderOfTable("T1");
        PayDinnerFragment pay = payPage(main, page);
        assertEquals("￥38.00", text(pay, R.id.tv_left_to_pay_amount));
        pay(pay, "50", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        // Change is 50 − 38 = 12; ".00" is removed so the check does not depend on how the label
        // formats decimals.
        assertEquals("￥12", text(pay, R.id.tv_change_amount).replace(".00", ""));
        finish(pay);

        until(() -> cashier.jobs().size() == 1);
        JSONObject sell = paid(order);
        // The freed table's state field reads "1".
        assertEquals("1", Orders.table("T1").fsmtablesteid);
        assertEquals("3", sell.getString("fiBillStatus"));
        assertEquals(0, new BigDecimal("38").compareTo(sell.getBigDecimal("fdRealAmt")));
        JSONObject receive = rows("select * from tbsellreceive where fssellno = ?", order.orderID).get(0);
        // The receive row keeps both the 50 tendered (fdPayMoney) and the 38 actually received
        // (fdReceMoney).
        assertEquals("人民币 50 38", receive.getString("fspaymentname") + " " + receive.getBigDecimal("fdPayMoney").stripTrailingZeros().toPlainString()
                + " " + receive.getBigDecimal("fdReceMoney").stripTrailingZeros().toPlainString());
        String receipt = cashier.jobs().get(0);
        // The (?s) flag lets .* run across lines, so the receipt only has to contain the dish
        // line, the cash line and the change line in that order.
        assertTrue(receipt, receipt.matches("(?s).*宫保鸡丁 +38 +1 +38\n.*人民币:￥50\n.*找零:￥12\n.*"));
    }

    @Test
    public void aPaidTableShowsFreeOnTheTablesTab() throws Exception {
        Activity main = Walk.mainScreen();
        // The station registers with the local push server first, and the test waits for that
        // before ordering.
        com.raldelor.android.pos.base.AppInitializer.loadPushTopic();
        until(() -> standin.push.LocalPushStandIn.received.contains("0#@%host-1"));
        DinnerFoodOrderFragment page = ordered(main, "2号桌", "宫保鸡丁");
        // Waits until the tables tab shows an amount on 2号桌 before paying, so the later change to
        // free is seen as a change.
        until(() -> TablesAndOrderingTest.shows(main, "2号桌", R.id.table_money_tv));
        PayDinnerFragment pay = payPage(main, page);
        pay(pay, "38", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        finish(pay);
        // the pay and order pages close over the tables tab, which shows the table free
        until(() -> TablesAndOrderingTest.shows(main, "2号桌", R.id.table_free_person_count_tv));
        // Once free, the table no longer shows an amount.
        assertEquals(false, TablesAndOrderingTest.shows(main, "2号桌", R.id.table_money_tv));
    }

    @Test
    public void aMemberPaysWithACouponPointsAndTheBalanceUnderThePassword() throws Exception {
        Activity main = Walk.mainScreen();
        // The four member pay types must exist in tbpayment before the pay page loads its list.
        addPayments("95001", "95002", "95003", "95004");
        // Member 8001 starts with a balance of 100, 500 points and password 666, and gets one
        // coupon worth 10.
        CloudStandIn.addMember("8001", "13800000001", "王五", new BigDecimal("100"), 500, "666");
        CloudStandIn.addCoupon("8001", "十元券", "10");
        DinnerFoodOrderFragment page = ordered(main, "2号桌", "宫保鸡丁");
        tap(page.getView().findViewById(R.id.rl_bind_member));
        Fragment bind = await(main, MemberBindScannerDialogFragment.class);
        ((EditText) bind.getView().findViewById(R.id.mMemberBindCodeEdt)).setText("8001");
        tap(bind.getView().findViewById(R.id.mMemberBindConfirmBtn));
        // Binding is done when the business center's order is marked as a member order.
        until(() -> Orders.orderOfTable("T2").isMember);
        OrderCache order = Orders.orderOfTable("T2");
        // bound, the order is at member prices: 宫保鸡丁 35

        PayDinnerFragment pay = payPage(main, page);
        View grid = pay.getView().findViewById(R.id.pay_type_list);
        clickText(grid, "会员券");
        clickText(await(main, MemberTicketPayMethodFragment.class).getView(), "十元券");
        // At member price the dish is 35, so the coupon leaves 35 − 10 = 25.
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥25.00"));
        // 500 points pay 5 yuan
        clickText(grid, "美积分");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥20.00"));
        clickText(grid, "美储值");
        // The balance pay type asks for the member's password; the wrong one would leave the due
        // at 20.
        password(main, "666");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        finish(pay);

        paid(order);
        JSONObject card = CloudStandIn.findMember("8001").getJSONObject("card_data");
        // 20 paid from the balance earns 20 points
        assertEquals("80 20 0", card.getBigDecimal("amount").stripTrailingZeros().toPlainString() + " " + card.getIntValue("score") + " " + card.getIntValue("coupon_total"));
        // The receive rows, in fiseq order, add up to the bill: 10 + 5 + 20 = 35.
        assertEquals("会员消费券 10,美味积分 5,美味会员 20", String.join(",", rows("select fspaymentname || ' ' || cast(fdReceMoney as integer) as r from tbsellreceive"
                + " where fssellno = ? order by fiseq", order.orderID).stream().map(r -> r.getString("r")).toArray(String[]::new)));
    }

    @Test
    public void aBillIsSplitAPaymentVoidedAndTheRestHungOnACreditAccountListedInTheSettings() throws Exception {
        Activity main = Walk.mainScreen();
        addPayments("40001");
        DinnerFoodOrderFragment page = ordered(main, "3号桌", "宫保鸡丁");
        OrderCache order = Orders.orderOfTable("T3");
        PayDinnerFragment pay = payPage(main, page);
        // A card payment of 10 leaves 38 − 10 = 28.
        pay(pay, "10", "银行卡");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥28.00"));
        // the card payment is voided
        android.widget.ListView paid = pay.getView().findViewById(R.id.select_pay_list);
        // The cancel control on the first paid row voids the card payment, and the due goes back
        // to 38.
        tap(paid.getAdapter().getView(0, null, paid).findViewById(R.id.select_pay_cancel_container));
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥38.00"));
        pay(pay, "8", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥30.00"));
        clickText(pay.getView().findViewById(R.id.pay_type_list), "挂账");
        android.widget.GridView accounts = await(main, PayHungFragment.class).getView().findViewById(R.id.gv_pay_method_content);
        // The first credit account takes the whole 30 that is left after 8 in cash.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        finish(pay);

        JSONObject sell = paid(order);
        // The bill records the account and the 30 hung on it as fdDebtAmt.
        assertEquals("C1 市政府 30", sell.getString("fsCreditAccountId") + " " + sell.getString("fsCreditAccountName") + " " + sell.getBigDecimal("fdDebtAmt").stripTrailingZeros().toPlainString());
        // The voided card payment keeps its receive row, with fiStatus 13, while the cash and
        // credit rows have 1.
        assertEquals("银行卡 13,人民币 1,挂账 1", String.join(",", rows("select fspaymentname || ' ' || fiStatus as r from tbsellreceive where fssellno = ? order by fiseq",
                order.orderID).stream().map(r -> r.getString("r")).toArray(String[]::new)));
        // The account's fdDebtAmt is what is left of its 1000 limit: 1000 − 30 = 970.
        assertEquals("970", rows("select cast(fdDebtAmt as integer) as a from tbcreditaccount").get(0).getString("a"));

        // the hung bill in the settings tab's credit list
        Walk.click(main, R.id.main_tab_settings);
        Walk.click(main, R.id.tv_setting_cross);
        // The credit page opens as a new activity, which Walk.next returns.
        Activity credit = Walk.next(main);
        GuaOrderListFragment list = await(credit, GuaOrderListFragment.class);
        // The hung bill is listed as 未销账, with its 30 and the cashier's name.
        until(() -> TablesAndOrderingTest.withText(list.getView(), "未销账") != null);
        assertTrue(TablesAndOrderingTest.withText(list.getView(), "30") != null);
        assertTrue("the cashier who hung it", TablesAndOrderingTest.withText(list.getView(), "管理员") != null);
    }

    /** The settings tab's credit page (挂账销账). */
    static Activity creditPage(Activity main) throws Exception {
        // The same steps the split-bill test takes to reach the credit page.
        Walk.click(main, R.id.main_tab_settings);
        Walk.click(main, R.id.tv_setting_cross);
        return Walk.next(main);
    }

    /** Settles the amount from the credit page: its 销账 key, then a pay code scanned on the scan page (returned). */
    static View settle(Activity credit, String amount, String code) throws Exception {
        ((EditText) credit.findViewById(R.id.mCreditAmountEdt)).setText(amount);
        Walk.click(credit, R.id.mCreditPayLabel);
        View scan = await(credit, NetPayV2Fragment.class).getView();
        ((EditText) scan.findViewById(R.id.mNetPayCodeEdt)).setText(code);
        return scan;
    }

    @Test
    public void hungBillsAreSettledFromTheCreditPageByScanPay() throws Exception {
        Activity main = Walk.mainScreen();
        addPayments("18001", "18002");
        // 市政府 owes two hung bills, 30 and 20: 950 of its 1000 left
        CloudStandIn.addCreditOrder("gua", "C1", "B1", new BigDecimal("30"), 1, "1");
        CloudStandIn.addCreditOrder("gua", "C1", "B2", new BigDecimal("20"), 1, "1");
        // Sets the account to match the two seeded bills: 1000 − 30 − 20 = 950.
        SqlQueryExecutor.getDatabase("mwclient.sqlite").execSQL("update tbcreditaccount set fdDebtAmt = 950");
        Activity credit = creditPage(main);
        GuaOrderListFragment list = await(credit, GuaOrderListFragment.class);
        until(() -> text(credit.findViewById(android.R.id.content), R.id.mCreditAccountDebtLabel).equals("信用额度:1000 可用余额:950"));
        ((android.widget.Spinner) credit.findViewById(R.id.mCreditPaymentSpinner)).setSelection(1);
        ((EditText) credit.findViewById(R.id.mCreditAmountEdt)).setText(".");
        Walk.click(credit, R.id.mCreditPayLabel);
        assertEquals("请输入正确的销账金额", ShadowToast.getTextOfLatestToast());
        View scan = settle(credit, "40", "134567890");
        // the customer has not paid at the gateway yet
        until(() -> text(scan, R.id.mNetPayResultLabel).equals("等待用户付款"));
        // The gateway received the scanned code and the 40 to settle.
        assertEquals("134567890 40", PayGatewayStandIn.code(PayGatewayStandIn.last()) + " " + PayGatewayStandIn.amount(PayGatewayStandIn.last()));
        // The customer pays at the gateway, and the retry key asks again.
        PayGatewayStandIn.pay(PayGatewayStandIn.last());
        tap(scan.findViewById(R.id.mNetPayRetryLabel));
        // 40 covers the 30 bill and 10 of the 20 bill, so 950 + 40 = 990 and the list shows one
        // 已销账 and one 部分销账.
        until(() -> text(credit.findViewById(android.R.id.content), R.id.mCreditAccountDebtLabel).equals("信用额度:1000 可用余额:990"));
        until(() -> TablesAndOrderingTest.withText(list.getView(), "部分销账") != null);
        assertTrue(TablesAndOrderingTest.withText(list.getView(), "已销账") != null);
        // After a successful settle the scan page is no longer in the fragment manager.
        assertNull("the scan page closes", TablesAndOrderingTest.find(((android.support.v4.app.FragmentActivity) credit).getSupportFragmentManager(), NetPayV2Fragment.class));
    }

    @Test
    public void aGroupTicketIsLookedUpAndPaysItsFaceValue() throws Exception {
        Activity main = Walk.mainScreen();
        addPayments("50001");
        // The group ticket's code is 123, which the test types on the query dialog's keys.
        CloudStandIn.addGroupTicket(1, "123", 0, 1);
        DinnerFoodOrderFragment page = ordered(main, "1号桌", "宫保鸡丁");
        OrderCache order = Orders.orderOfTable("T1");
        PayDinnerFragment pay = payPage(main, page);
        clickText(pay.getView().findViewById(R.id.pay_type_list), "美团券");
        View query = await(main, GroupTicketQueryDialogFragment.class).getView();
        View keys = query.findViewById(R.id.mCouponUseNumberKeyboard);
        for (String key : new String[]{"1", "2", "3", "确定"}) {
            tap(TablesAndOrderingTest.withText(keys, key));
        }
        tap(await(main, com.raldelor.android.pos.component.dialog.ExecuteDialogFragment.class).getView().findViewById(R.id.bt_dialog_right));
        // The ticket pays its default 20, so 38 − 20 = 18 is left.
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥18.00"));
        // one group ticket a bill
        clickText(pay.getView().findViewById(R.id.pay_type_list), "美团券");
        // A second group ticket is refused with a toast.
        assertEquals("已使用团购券，不能重复添加", ShadowToast.getTextOfLatestToast());
        pay(pay, "18", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        finish(pay);
        paid(order);
        // The receive rows list the ticket's 20 and then the 18 in cash.
        assertEquals("美团券 20,人民币 18", String.join(",", rows("select fspaymentname || ' ' || cast(fdReceMoney as integer) as r from tbsellreceive"
                + " where fssellno = ? order by fiseq", order.orderID).stream().map(r -> r.getString("r")).toArray(String[]::new)));
    }

    @Test
    public void aCashRegisterPaymentIsBoundToATableFromItsMessageAndTheRestPaid() throws Exception {
        Activity main = Walk.mainScreen();
        addPayments("18002");
        DinnerFoodOrderFragment page = ordered(main, "1号桌", "宫保鸡丁");
        OrderCache order = Orders.orderOfTable("T1");
        // Back to the tables, so that the message centre can be opened from the main screen.
        tap(page.getView().findViewById(R.id.tv_back_table));
        // a guest paid 20 by WeChat without a table the business center could tell
        standin.bizcenter.MessageRoutes.addPayMessage(JSON.parseObject("{'msgId': 12, 'msgType': 4, 'businessStatus': 0, 'fsmtableid': '', 'sellNo': '',"
                + " 'createTime': '2026-01-01 12:40:00', 'createUser': '顾客', 'msgHead': '[]'}")
                .fluentPut("msgBody", "{'paymentList':[{'fsPaymentId':'18002','fdReceMoney':20}]}").fluentPut("standBy1", "{'tableName':'--','allAmt':'20'}"));
        Walk.click(main, R.id.main_tab_messages);
        main.findViewById(R.id.message_tab_layout).findViewById(1001).performClick();
        android.widget.ListView list = main.findViewById(R.id.message_list);
        // Tab 1 also holds the pay message from the handheld, so there are two rows.
        Walk.await(() -> list.getAdapter().getCount() == 2);
        // Row order is not fixed, so the row with msgId 12 is found: index 0 if the first item has
        // it, else 1.
        int i = ((com.raldelor.android.pos.db.business.message.MessagePayBean) list.getAdapter().getItem(0)).msgId == 12 ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Walk.click(main, R.id.view_bind_table);
        android.widget.GridView tables = await(main, com.raldelor.android.pos.business.message.RapidPayChooseTableFragment.class).getView().findViewById(R.id.gv_rapid_choose_table);
        // Only the one table with an open order is offered.
        assertEquals(1, tables.getAdapter().getCount());
        tables.performItemClick(tables.getAdapter().getView(0, null, tables), 0, 0);
        tap(await(main, com.raldelor.android.pos.component.dialog.ExecuteDialogFragment.class).getView().findViewById(R.id.bt_dialog_right));

        PayDinnerFragment pay = await(main, PayDinnerFragment.class);
        // The message's 20 is counted toward the bill: 38 − 20 = 18.
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥18.00"));
        // the chosen table is locked while its bill is paid here
        assertEquals(1, Orders.tables.get("T1").lockedStatus);
        pay(pay, "18", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        finish(pay);
        paid(order);
        // The message's payment comes first in fiseq order, then the 18 in cash.
        assertEquals("微信支付 20,人民币 18", String.join(",", rows("select fspaymentname || ' ' || cast(fdReceMoney as integer) as r from tbsellreceive"
                + " where fssellno = ? order by fiseq", order.orderID).stream().map(r -> r.getString("r")).toArray(String[]::new)));
    }

    @Test
    public void aScanPayWaitsUntilTheCustomerHasPaid() throws Exception {
        Activity main = Walk.mainScreen();
        addPayments("18001", "18002");
        DinnerFoodOrderFragment page = ordered(main, "4号桌", "宫保鸡丁");
        OrderCache order = Orders.orderOfTable("T4");
        PayDinnerFragment pay = payPage(main, page);
        clickText(pay.getView().findViewById(R.id.pay_type_list), "微信支付");
        View scan = await(main, NetPayFragment.class).getView();
        ((EditText) scan.findViewById(R.id.et_bar_code)).setText("134567890123456789");
        // not paid yet: the page waits for a retry
        until(() -> "请重试".equals(((TextView) scan.findViewById(R.id.tv_pay_Type)).getText().toString()));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.tv_pay_research).getVisibility());
        tap(scan.findViewById(R.id.tv_pay_research));
        // The retry key asks the business center again through billDriver/reSearchpay, and nothing
        // is paid yet.
        until(() -> BizCenterStandIn.received.stream().anyMatch(r -> r.getString("uri").equals("billDriver/reSearchpay")));
        assertEquals("￥38.00", text(pay, R.id.tv_left_to_pay_amount));

        // After the payment at the gateway, the same retry key completes the scan pay.
        PayGatewayStandIn.pay(PayGatewayStandIn.last());
        tap(scan.findViewById(R.id.tv_pay_research));
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        finish(pay);
        paid(order);
        assertEquals("微信支付 38", rows("select fspaymentname || ' ' || cast(fdReceMoney as integer) as r from tbsellreceive where fssellno = ?", order.orderID).get(0).getString("r"));
    }

    @Test
    public void aTableIsPrePaidAndThePrePaymentCountsAtTheCheckout() throws Exception {
        Activity main = Walk.mainScreen();
        // the shop lets tables pre-pay (setting 339 off)
        unnamed.SystemConfig.setSetting("339", "0");
        // The setting is changed only for this test, and finally puts it back to "1", so later
        // tests in the same JVM see the usual value.
        try {
            DinnerFoodOrderFragment page = ordered(main, "1号桌", "宫保鸡丁");
            OrderCache order = Orders.orderOfTable("T1");
            tap(page.getView().findViewById(R.id.tv_table_related_prepay));
            View prePay = await(main, PrePayDialogFragment.class).getView();
            // Keys 2 then 0 type the 20 to pre-pay.
            tap(TablesAndOrderingTest.withText(prePay.findViewById(R.id.board_prepay_key_input), "2"));
            tap(TablesAndOrderingTest.withText(prePay.findViewById(R.id.board_prepay_key_input), "0"));
            clickText(prePay.findViewById(R.id.rv_prepay_pay_method), "人民币");
            // One pre-payment row means the 20 in cash was taken.
            until(() -> ((android.support.v7.widget.RecyclerView) prePay.findViewById(R.id.rv_prepay_payed)).getAdapter().getItemCount() == 1);
            // The order page's pre-pay label shows the 20.
            assertEquals("预 ¥20", ((TextView) page.getView().findViewById(R.id.tv_table_related_prepay)).getText().toString());
            tap(prePay.findViewById(R.id.btn_prepay_save));

            PayDinnerFragment pay = payPage(main, page);
            // The pre-payment counts at checkout: 38 − 20 = 18.
            assertEquals("￥18.00", text(pay, R.id.tv_left_to_pay_amount));
            pay(pay, "18", "人民币");
            until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
            finish(pay);
            paid(order);
            // The pre-paid 20 is stored first, then the 18.
            assertEquals("20,18", String.join(",", rows("select cast(fdReceMoney as integer) as r from tbsellreceive where fssellno = ? order by fiseq",
                    order.orderID).stream().map(r -> r.getString("r")).toArray(String[]::new)));
        } finally {
            unnamed.SystemConfig.setSetting("339", "1");
        }
    }

    @Test
    public void aFastFoodOrderIsPaidAtItsCheckoutAndClosed() throws Exception {
        // The setting is set through the int-keyed overload before the fast-food tab is opened.
        unnamed.SystemConfig.setSetting(126, "1");
        Activity main = FastFoodTest.fastFoodTab();
        com.raldelor.android.pos.business.fastfood.FastFoodOrderDishesFragment page = FastFoodTest.start(main, "本店", R.id.btn_2);
        FastFoodTest.pickDish(page, "鱼香肉丝");
        tap(page.getView().findViewById(R.id.mOperationCheckLabel));
        PayDinnerFragment pay = await(main, PayDinnerFragment.class);
        // Taken after the checkout key, once the order is held.
        OrderCache order = FastFoodTest.held(page);
        pay(pay, "50", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        // Change of 18 from 50 means the order's total is 32.
        assertEquals("￥18.00", text(pay, R.id.tv_change_amount));
        finish(pay);
        JSONObject sell = paid(order);
        // The closed fast-food order has orderStatus 3, and its total matches the bill's
        // fdRealAmt.
        assertEquals(3, order.orderStatus);
        assertEquals(0, order.totalPrice.compareTo(sell.getBigDecimal("fdRealAmt")));
    }

    @Test
    public void theDueIsRoundedAsConfiguredAndAnOverpaymentRefused() throws Exception {
        Activity login = Walk.loginPage();
        // the shop prices 宫保鸡丁 at 38.6 and rounds bills to whole yuan, half up
        android.database.sqlite.SQLiteDatabase db = SqlQueryExecutor.getDatabase("mwclient.sqlite");
        // The price and the rounding parameters are written before logging in, so the session
        // starts with them.
        db.execSQL("update tbmenuitemuint set fdSalePrice = 38.6 where fiItemCd = 101");
        db.execSQL("insert into tbparamvalue (fsparamid, fsParamValue, fiStatus, fsShopGUID) values ('111', '0', 1, ?), ('112', '1', 1, ?)", new Object[]{Walk.SHOP, Walk.SHOP});
        Walk.logIn(login, "管理员", "123");
        until(login::isFinishing);
        Activity main = Walk.next(login);
        DinnerFoodOrderFragment page = ordered(main, "1号桌", "宫保鸡丁");
        OrderCache order = Orders.orderOfTable("T1");
        PayDinnerFragment pay = payPage(main, page);
        // 38.6 rounded half up to whole yuan gives 39, shown without decimals.
        assertEquals("￥39", text(pay, R.id.tv_left_to_pay_amount));
        // a card pays no more than is due; cash gives change
        pay(pay, "50", "银行卡");
        // A card payment above the due is refused with a toast that names the due, and the due
        // stays at 39.
        until(() -> "支付金额不能大于待支付金额39".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("￥39", text(pay, R.id.tv_left_to_pay_amount));
        pay(pay, "50", "人民币");
        until(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        // Cash may exceed the due: change is 50 − 39 = 11.
        assertEquals("￥11.00", text(pay, R.id.tv_change_amount));
        finish(pay);
        JSONObject sell = paid(order);
        // The bill keeps the rounded 39 as both sale and real amount, and the rounding difference
        // of 0.4 is stored as -0.4.
        assertEquals("39 -0.4 39", sell.getBigDecimal("fdSaleAmt").stripTrailingZeros().toPlainString() + " "
                + sell.getBigDecimal("fdSaleRoundAmt").stripTrailingZeros().toPlainString() + " " + sell.getBigDecimal("fdRealAmt").stripTrailingZeros().toPlainString());
    }
}

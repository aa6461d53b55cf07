package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.PaymentTest.until;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.await;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickText;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppInitializer;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.login.view.LoginDinnerActivity;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.business.reports.view.ReportShiftDialogFragment;
import com.raldelor.android.pos.business.shift.ShiftFragment;
import com.raldelor.android.pos.db.business.order.OrderCache;
import java.math.BigDecimal;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.Orders;
import standin.printer.PrinterStandIn;
import standin.push.LocalPushStandIn;
import unnamed.StateFlags;

/** Reports and shifts: the report tab's reports of the paid bills, printing them, handing over a shift and closing the day. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void freshClicks() throws Exception {
        // Clears the state of the double-tap guard before every test, so an early tap is not
        // weighed against one from an earlier test.
        unnamed.ClickThrottle.lastClickTime = 0;
        unnamed.ClickThrottle.lastViewId = 0;
        PrinterStandIn.stopAll();
    }

    /** Orders the dishes at the table and pays them in cash from the order page; back on the tables tab. */
    static OrderCache paidBill(Activity main, String table, String amount, String... dishes) throws Exception {
        return paid(main, PaymentTest.ordered(main, table, dishes), amount);
    }

    /** Pays the order of the order page in cash; back on the tables tab. */
    static OrderCache paid(Activity main, DinnerFoodOrderFragment page, String amount) throws Exception {
        // Takes the last value in the iteration of Orders.orders, read before paying, and returns
        // that same object after PaymentTest.paid has checked it.
        OrderCache order = Orders.orders.values().stream().reduce((a, b) -> b).get();
        PayDinnerFragment pay = PaymentTest.payPage(main, page);
        PaymentTest.pay(pay, amount, "人民币");
        // finish is only reached once the amount left to pay reads ￥0.00; until keeps polling
        // until then.
        until(() -> PaymentTest.text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        PaymentTest.finish(pay);
        PaymentTest.paid(order);
        // Ending on the tables tab lets the next paidBill order from there.
        Walk.click(main, R.id.main_tab_tables);
        return order;
    }

    /** The report tab's page. */
    static ReportFragment reportTab(Activity main) throws Exception {
        Walk.click(main, R.id.main_tab_reports);
        return await(main, ReportFragment.class);
    }

    /** Picks the named report; returns the page its template shows in the web view, once loaded anew. */
    static String report(ReportFragment reports, String name) throws Exception {
        WebView web = reports.getView().findViewById(R.id.wv_report_preview);
        // The request count and the loaded-data object are taken before the click, so the wait
        // below can tell a fresh load from the page of an earlier report.
        int queries = count("monitor/query_report");
        Object shown = shadowOf(web).getLastLoadDataWithBaseURL();
        clickText(reports.getView().findViewById(R.id.mRecyclerView), name);
        // The loaded data is compared by reference, so a new load counts as changed even when it
        // holds the same page.
        until(() -> count("monitor/query_report") > queries && shadowOf(web).getLastLoadDataWithBaseURL() != shown);
        // Runs of whitespace become one space, so assertions such as "</tr> <tr>" match however
        // the template breaks its lines.
        return shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("\\s+", " ");
    }

    static int count(String uri) {
        // Gives 0 when no request with that uri was received.
        synchronized (BizCenterStandIn.class) {
            return (int) BizCenterStandIn.received.stream().filter(r -> r.getString("uri").equals(uri)).count();
        }
    }

    static JSONObject last(String uri) {
        synchronized (BizCenterStandIn.class) {
            // Keeps the last request with that uri and returns its params; get throws
            // NoSuchElementException when there is none.
            return BizCenterStandIn.received.stream().filter(r -> r.getString("uri").equals(uri)).reduce((a, b) -> b).get().getJSONObject("params");
        }
    }

    /** Picks the date in the date dialog a date field opens. */
    static void pickDate(View field, LocalDate date) {
        tap(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while getMonthValue counts from 1, so March (3) is
        // set as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the positive key before the caller reads
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The confirm key of the message dialog shown last. */
    static void confirm(Activity main) throws InterruptedException {
        View dialog = AirManagementTest.dialog(main, "ExecuteDialogFragment");
        tap(dialog.findViewById(R.id.bt_dialog_right));
    }

    /** The shift tab's list once it shows the user's shift; returns its row. */
    static View shiftRow(Activity main, String user) throws Exception {
        ShiftFragment shifts = await(main, ShiftFragment.class);
        ListView list = shifts.getView().findViewById(R.id.lv_shift_container);
        // Waits only for a first row; the user's row is then looked for once, without waiting.
        until(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with no view to reuse, so rows
            // scrolled out of the list are searched too.
            View row = list.getAdapter().getView(i, null, list);
            if (user.equals(text(row, R.id.tv_print_classgrade_item_name))) {
                return row;
            }
        }
        // Reached when no row's name column equals the user.
        throw new AssertionError("no shift of " + user);
    }

    /** The first shift's handover key (交班 / 已交班), as the list shows it now. */
    static String handover(Activity main) {
        // Reads the first row as shown now, without waiting, so callers poll it inside until.
        ShiftFragment shifts = TablesAndOrderingTest.find(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager(), ShiftFragment.class);
        ListView list = shifts.getView().findViewById(R.id.lv_shift_container);
        return text(list.getAdapter().getView(0, null, list), R.id.tv_print_classgrade_item_alternate);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The cashier printer's job that holds the text. */
    static String printed(PrinterStandIn printer, String text) throws InterruptedException {
        until(() -> printer.jobs().stream().anyMatch(j -> j.contains(text)));
        return printer.jobs().stream().filter(j -> j.contains(text)).findFirst().get();
    }

    @Test
    public void theDaysSalesReportShowsTheSumsOfTheDaysPaidBillsAndIsPrinted() throws Exception {
        Activity main = Walk.mainScreen();
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        paidBill(main, "1号桌", "38", "宫保鸡丁");
        paidBill(main, "2号桌", "100", "宫保鸡丁", "鱼香肉丝");
        ReportFragment reports = reportTab(main);
        String html = report(reports, "日销售报表");
        // 38 + 70 in cash, the change not counted
        assertTrue(html, html.contains("账单数:2 已结:2 未结:0 人数:4"));
        // Bills of 38 and 70 (宫保鸡丁 38 + 鱼香肉丝 32) give 108; no discount, so the amount received is
        // also 108.
        assertTrue(html, html.contains("消费金额:108 折扣:0 实收:108"));
        assertTrue(html, html.contains("<td>早班</td><td>合计</td><td>108</td></tr> <tr><td></td><td>人民币</td><td>108</td>"));
        // The day-close table counts 3 dishes, one 宫保鸡丁 on each bill plus one 鱼香肉丝, for 108.
        assertTrue(html, html.contains("<h4>日结表 ") && html.contains("<tr><td>菜品</td><td>3</td><td>108</td></tr>"));

        // printed for all shifts of the day
        tap(reports.getView().findViewById(R.id.tv_report_print));
        RecyclerView shifts = await(main, ReportShiftDialogFragment.class).getView().findViewById(R.id.rvReportShiftContent);
        // The dialog's first row is built and bound straight from its adapter at position 0 to
        // read and tap it.
        RecyclerView.ViewHolder all = shifts.getAdapter().createViewHolder(shifts, 0);
        shifts.getAdapter().bindViewHolder(all, 0);
        assertEquals("全部班别", text(all.itemView, R.id.login_user_username));
        tap(all.itemView);
        confirm(main);
        // Choosing 全部班别 and confirming sends "all" as the shift id of the print request.
        assertEquals("all", last("monitor/printReportReceipt").getString("shiftId"));
        String job = printed(cashier, "日结表");
        assertTrue(job, job.contains("实收:108") && job.contains("人民币 108"));
    }

    @Test
    public void theFurtherReportsShowTheReturnedGiftedAndSoldDishesOfThePaidBills() throws Exception {
        Activity main = Walk.mainScreen();
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        paidBill(main, "2号桌", "38", "宫保鸡丁");
        DinnerFoodOrderFragment page = PaymentTest.ordered(main, "1号桌", "宫保鸡丁", "宫保鸡丁", "鱼香肉丝");
        OrderCache order = TablesAndOrderingTest.heldOrder("T1");
        // one 宫保鸡丁 back, 鱼香肉丝 gifted
        View list = TablesAndOrderingTest.batch(main, page, R.id.tv_return).getView();
        TablesAndOrderingTest.tapInRow(list, "宫保鸡丁", R.id.item_root);
        tap(list.findViewById(R.id.tv_batch_confirm));
        // Two 宫保鸡丁 and one 鱼香肉丝 come to 38 + 38 + 32 = 108; returning one 宫保鸡丁 leaves 70.
        until(() -> new BigDecimal("70").compareTo(order.totalPrice) == 0);
        View discounts = DiscountTest.discountPage(main, page);
        tap(discounts.findViewById(R.id.discount_select_all));
        clickText(discounts, "鱼香肉丝");
        DiscountTest.choose(discounts, "赠送");
        // Gifting the 32 鱼香肉丝 brings the 70 down to 38, the amount paid next.
        DiscountTest.confirm(main, discounts, order, "38");
        paid(main, page, "38");

        ReportFragment reports = reportTab(main);
        assertTrue(report(reports, "退菜报表").contains("<tr><td>宫保鸡丁</td><td>1</td><td>38</td></tr> </table> <p>合计:1 金额:38</p>"));
        assertTrue(report(reports, "赠送报表").contains("<tr><td>鱼香肉丝</td><td>1</td><td>32</td></tr> </table> <p>合计:1 金额:32</p>"));
        // 宫保鸡丁 once on each bill; the gifted 鱼香肉丝 sold for nothing
        assertTrue(report(reports, "销量排行").contains("<tr><td>1</td><td>宫保鸡丁</td><td>2</td><td>66.67%</td></tr> <tr><td>2</td><td>鱼香肉丝</td><td>1</td><td>33.33%</td></tr>"));
        // 宫保鸡丁 earns 38 on each bill, 76 in all; the gifted dish earns 0, so 宫保鸡丁 holds 100.00%.
        assertTrue(report(reports, "销售额排行").contains("<tr><td>1</td><td>宫保鸡丁</td><td>76</td><td>100.00%</td></tr> <tr><td>2</td><td>鱼香肉丝</td><td>0</td><td>0%</td></tr>"));
        assertTrue(report(reports, "时段报表").matches(".*<tr><td>\\d\\d时</td><td>2</td><td>76</td><td>100.00%</td></tr>.*"));
        String dept = report(reports, "重打部门");
        assertTrue(dept, dept.contains("<tr><td>厨房</td><td>3</td><td>108</td><td>100.00%</td></tr>")
                && dept.contains("<tr><td>宫保鸡丁</td><td>2</td><td>76</td></tr> <tr><td>鱼香肉丝</td><td>1</td><td>32</td></tr>"));
        // no WeChat orders among the bills
        assertTrue(report(reports, "微信报表").contains("<tr><td>订单金额</td><td>0</td></tr> <tr><td>实付金额</td><td>0</td></tr>"));
        assertTrue(report(reports, "微信外卖").contains("<p>订单数:0 未处理:0 已接单:0 已取消:0</p>"));
        assertTrue(report(reports, "微信快餐").contains("<p>订单数:0</p>"));
        String discount = report(reports, "折扣报表");
        // The row holds the order id, its total 70, the discount 32 and the 38 paid, which is 70
        // minus 32.
        assertTrue(discount, discount.contains("<td>" + order.orderID + "</td><td>70</td><td>32</td><td>38</td><td>管理员</td></tr> </table> <p>账单数:1 金额:70 折扣:32</p>"));

        // printed as shown
        tap(reports.getView().findViewById(R.id.tv_report_print));
        confirm(main);
        String job = printed(cashier, "折扣报表");
        assertTrue(job, job.contains(order.orderID + " 70 32 38 管理员") && job.contains("账单数:1 金额:70 折扣:32"));
    }

    @Test
    public void thePaymentsAndDishSalesCoverADateRangeAndARangeEndingBeforeItsStartIsRefused() throws Exception {
        Activity main = Walk.mainScreen();
        paidBill(main, "1号桌", "100", "宫保鸡丁", "鱼香肉丝");
        ReportFragment reports = reportTab(main);
        LocalDate today = LocalDate.parse(PosSession.getInstance().businessDate);
        // With the start one day back, the range runs from yesterday to today and covers today's
        // bill.
        pickDate(reports.getView().findViewById(R.id.tv_report_business_date_start), today.minusDays(1));
        String payments = report(reports, "按日查看");
        assertEquals(today.minusDays(1).toString(), last("monitor/query_report").getString("startDate"));
        // The bill of 38 + 32 = 70 was paid with 100; the payments total 70, so the change is left
        // out.
        assertTrue(payments, payments.contains("<td>总计</td><td>70</td></tr> <tr><td>人民币</td><td>70</td>"));
        String dishes = report(reports, "数量报表");
        assertTrue(dishes, dishes.contains("<td>宫保鸡丁</td><td>1</td><td>38</td>") && dishes.contains("<td>鱼香肉丝</td><td>1</td><td>32</td>"));
        assertTrue(dishes, dishes.contains("合计:2 金额:70"));

        // an end before the start is refused: the range and report stay
        int queries = count("monitor/query_report");
        // An end two days back lies before the start of yesterday.
        pickDate(reports.getView().findViewById(R.id.tv_report_business_date_end), today.minusDays(2));
        assertEquals("选择的起始营业日期必须小于截止营业日期", ShadowToast.getTextOfLatestToast());
        // The end field keeps today, and the unchanged request count shows no report was queried
        // again.
        assertEquals(today.toString(), text(reports.getView(), R.id.tv_report_business_date_end));
        assertEquals(queries, count("monitor/query_report"));
    }

    @Test
    public void textBesideTheLoopMarkersOfATemplateIsKept() {
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        data.put("Shop", "一号店");
        data.put("L", java.util.Arrays.asList(new JSONObject().fluentPut("n", "甲"), new JSONObject().fluentPut("n", "乙")));
        // The loop repeats ${x.n}; for each of the two list entries, and the text before and after
        // the loop markers stays in place.
        String html = new unnamed.TemplateRenderer().setTemplate("<p>${Shop}: $foreach(x in L)${x.n};$end 完</p>").setData(data).render();
        assertEquals("<!DOCTYPE html><p>一号店: 甲;乙; 完</p>", html);
    }

    @Test
    public void aShiftIsHandedOverWithItsOrdersAndTakingsAndItsSlipPrinted() throws Exception {
        Activity main = Walk.mainScreen();
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        // the station's local push, as the app subscribes at its start on a bound station
        AppInitializer.loadPushTopic();
        Walk.await(() -> LocalPushStandIn.received.contains("0#@%host-1"));
        paidBill(main, "1号桌", "50", "宫保鸡丁");
        Walk.click(main, R.id.main_tab_shift);
        View row = shiftRow(main, "管理员");
        // The bill of 38 was paid with 50; the shift's takings show 38, without the change.
        assertEquals("早班 38.00", text(row, R.id.tv_print_classgrade_item_team) + " " + text(row, R.id.tv_print_classgrade_item_money));
        tap(row.findViewById(R.id.tv_print_classgrade_item_alternate));
        // The handover request names shift 1.
        assertEquals("1", last("ordersync/doshift").getString("shiftID"));
        String slip = printed(cashier, "交班表");
        assertTrue(slip, slip.contains("实收:38"));
        // The slip carries the business date after its title and no day-close table; 菜品 1 38 is
        // the single 宫保鸡丁.
        assertTrue(slip, slip.contains("交班表 " + PosSession.getInstance().businessDate) && !slip.contains("日结表") && slip.contains("菜品 1 38"));
        // the business center has the stations refresh the list
        until(() -> "已交班".equals(handover(main)));
    }

    @Test
    public void aShiftWithAnOpenBillIsNotHandedOverNorTheDayClosed() throws Exception {
        Activity main = Walk.mainScreen();
        StateFlags.setFlag(true);
        TablesAndOrderingTest.orderSent(main, "1号桌", "T1", "宫保鸡丁");
        Walk.click(main, R.id.main_tab_shift);
        View row = shiftRow(main, "管理员");
        tap(row.findViewById(R.id.tv_print_classgrade_item_alternate));
        // The bill sent to 1号桌 is still open, so the handover is refused with this toast.
        assertEquals("有未完成的订单", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.tv_do_close));
        assertEquals("收银员[管理员]尚未交班。", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the business center without a handover or a close request, so the
        // two counts sum to 0.
        assertEquals(0, count("ordersync/doshift") + count("bizsync/finish_dinner_host"));
    }

    @Test
    public void closingTheDayAfterTheHandoverOpensTheLoginPageOnTheNextBusinessDate() throws Exception {
        Activity main = Walk.mainScreen();
        StateFlags.setFlag(true);
        String day = PosSession.getInstance().businessDate;
        // the station's local push, as the app subscribes at its start on a bound station
        AppInitializer.loadPushTopic();
        Walk.await(() -> LocalPushStandIn.received.contains("0#@%host-1"));
        Walk.click(main, R.id.main_tab_shift);
        tap(shiftRow(main, "管理员").findViewById(R.id.tv_print_classgrade_item_alternate));
        // Closing is tried only after the first shift reads 已交班.
        until(() -> "已交班".equals(handover(main)));
        tap(main.findViewById(R.id.tv_do_close));
        confirm(main);
        // Confirming the close opens the login page and finishes the main screen.
        Activity login = Walk.next(main);
        assertTrue(login instanceof LoginDinnerActivity);
        assertTrue(main.isFinishing());
        // the next log in is on the next business date
        Walk.logIn(login, "管理员", "123");
        until(login::isFinishing);
        // After logging in, the session's business date is the closed day plus one, for example 2
        // March after 1 March.
        assertEquals(LocalDate.parse(day).plusDays(1).toString(), PosSession.getInstance().businessDate);
    }
}

package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.PaymentTest.until;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.await;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickText;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.db.business.order.OrderCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.Orders;
import standin.printer.PrinterStandIn;

/** Reports and shifts (J7): the report tab's reports of the paid bills, printing them, handing over a shift and closing the day. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void freshClicks() throws Exception {
        unnamed.ClickThrottle.lastClickTime = 0;
        unnamed.ClickThrottle.lastViewId = 0;
        PrinterStandIn.stopAll();
    }

    /** Orders the dishes at the table and pays them in cash from the order page; back on the tables tab. */
    static OrderCache paidBill(Activity main, String table, String amount, String... dishes) throws Exception {
        DinnerFoodOrderFragment page = PaymentTest.ordered(main, table, dishes);
        OrderCache order = Orders.orders.values().stream().reduce((a, b) -> b).get();
        PayDinnerFragment pay = PaymentTest.payPage(main, page);
        PaymentTest.pay(pay, amount, "人民币");
        until(() -> PaymentTest.text(pay, R.id.tv_left_to_pay_amount).equals("￥0.00"));
        PaymentTest.finish(pay);
        PaymentTest.paid(order);
        Walk.click(main, R.id.main_tab_tables);
        return order;
    }

    /** The report tab with the named report loaded; returns the page shown in its web view. */
    static String report(Activity main, String name) throws Exception {
        Walk.click(main, R.id.main_tab_reports);
        ReportFragment reports = await(main, ReportFragment.class);
        clickText(reports.getView().findViewById(R.id.mRecyclerView), name);
        WebView web = reports.getView().findViewById(R.id.wv_report_preview);
        Walk.await(() -> shadowOf(web).getLastLoadData() != null);
        System.out.println("RECEIVED " + BizCenterStandIn.received.subList(Math.max(0, BizCenterStandIn.received.size() - 4), BizCenterStandIn.received.size()) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        until(() -> shadowOf(web).getLastLoadData() != null);
        return shadowOf(web).getLastLoadData().data;
    }

    @Test
    public void theDaysSalesReportShowsTheDaysPaidBills() throws Exception {
        Activity main = Walk.mainScreen();
        paidBill(main, "1号桌", "38", "宫保鸡丁");
        paidBill(main, "2号桌", "100", "宫保鸡丁", "鱼香肉丝");
        String html = report(main, "日销售报表");
        System.out.println("HTML " + html.replace("\n", " "));
        
    }
}

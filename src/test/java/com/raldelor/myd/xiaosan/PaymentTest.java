package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.await;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickText;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.key;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.bizcenter.Orders;
import standin.printer.PrinterStandIn;

/** Payment (J4): from the order page through the pay page to a closed bill, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void freshClicks() throws Exception {
        unnamed.ClickThrottle.lastClickTime = 0;
        unnamed.ClickThrottle.lastViewId = 0;
        PrinterStandIn.stopAll();
    }

    /** Opens the table, orders the dishes, sends them; returns the order page. */
    static DinnerFoodOrderFragment ordered(Activity main, String table, String... dishes) throws Exception {
        DinnerFoodOrderFragment page = TablesAndOrderingTest.openTable(main, table, R.id.btn_2);
        TablesAndOrderingTest.pickCategory(page, 0);
        for (String dish : dishes) {
            TablesAndOrderingTest.pickDish(page, dish);
        }
        tap(page.getView().findViewById(R.id.order_submit_tv));
        Walk.await(() -> page.getView().findViewById(R.id.order_dishes_lv) != null && !TablesAndOrderingTest.row(page, 0).startsWith("[未下单]"));
        return page;
    }

    /** The pay page of the order page (its 结账 key). */
    static PayDinnerFragment payPage(Activity main, DinnerFoodOrderFragment page) throws Exception {
        tap(page.getView().findViewById(R.id.mOperationCheckLabel));
        return await(main, PayDinnerFragment.class);
    }

    /** Types the amount on the pay keypad and picks the pay type by its name. */
    static void pay(PayDinnerFragment pay, String amount, String type) {
        for (char c : amount.toCharArray()) {
            tap(pay.getView().findViewWithTag(String.valueOf(c)));
        }
        clickText(pay.getView().findViewById(R.id.pay_type_list), type);
    }

    static String text(PayDinnerFragment pay, int id) {
        return ((TextView) pay.getView().findViewById(id)).getText().toString();
    }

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
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        DinnerFoodOrderFragment page = ordered(main, "1号桌", "宫保鸡丁");
        OrderCache order = Orders.orderOfTable("T1");
        PayDinnerFragment pay = payPage(main, page);
        assertEquals("￥38.00", text(pay, R.id.tv_left_to_pay_amount));
        pay(pay, "50", "人民币");
        Walk.await(() -> text(pay, R.id.tv_left_to_pay_amount).equals("￥0"));
        assertEquals("￥12", text(pay, R.id.tv_change_amount).replace(".00", ""));
        tap(pay.getView().findViewById(R.id.pay_finish));

        Walk.await(() -> cashier.jobs().size() == 1);
        assertEquals(3, order.orderStatus);
        assertEquals("1", Orders.table("T1").fsmtablesteid);
        JSONObject sell = rows("select * from tbsell where fssellno = ?", order.orderID).get(0);
        assertEquals("3", sell.getString("fiBillStatus"));
        assertEquals(0, new java.math.BigDecimal("38").compareTo(sell.getBigDecimal("fdRealAmt")));
        JSONObject receive = rows("select * from tbsellreceive where fssellno = ?", order.orderID).get(0);
        assertEquals("人民币 50 38", receive.getString("fspaymentname") + " " + receive.getBigDecimal("fdPayMoney").stripTrailingZeros().toPlainString()
                + " " + receive.getBigDecimal("fdReceMoney").stripTrailingZeros().toPlainString());
        String receipt = cashier.jobs().get(0);
        assertTrue(receipt, receipt.matches("(?s).*宫保鸡丁 +38 +1 +38\n.*人民币:￥50\n.*找零:￥12\n.*"));
    }
}

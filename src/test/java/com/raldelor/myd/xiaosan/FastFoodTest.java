/*
 * Drives fast-food ordering end to end under Robolectric. Each test logs in, switches to the
 * fast-food tab, opens an order through the bill-source dialog and the meal-number keypad, picks
 * dishes through the menu search and sends them. It then checks the page, the requests
 * BizCenterStandIn recorded, the orders Orders holds and the tickets a PrinterStandIn received.
 * The helpers build on each other: fastFoodTab gives the activity, start gives the order page,
 * pickDish and selectDish act on that page, and held and sentOrder tie the page to the order held.
 * Click throttling, settings, received requests, orders and printers are static, so freshStation
 * resets them before each test and answersIn lets late requests land after it.
 */
package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.await;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickText;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.key;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderDishesFragment;
import com.raldelor.android.pos.business.fastfood.dialog.BillSourceChoiceFragmentDialog;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import java.math.BigDecimal;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.Orders;
import standin.printer.PrinterStandIn;
import unnamed.OrderApi;
import unnamed.PreferenceStore;

/** Fast-food ordering: from the tables tab in fast-food mode through the order page to the order the business center holds. */
@RunWith(RobolectricTestRunner.class)
public class FastFoodTest {

    @Before
    public void freshStation() throws Exception {
        // The throttle keeps its last click in static fields, which outlive a single test in the
        // same JVM. They are zeroed so a test starts from no remembered click.
        unnamed.ClickThrottle.lastClickTime = 0;
        unnamed.ClickThrottle.lastViewId = 0;
        // the meal-number keypad is on unless a test switches it off
        unnamed.SystemConfig.setSetting(126, "1");
        // Stopping every printer here means a PrinterStandIn started later in a test holds only
        // that test's jobs. The indexes the tests read, such as jobs().get(1), depend on that.
        PrinterStandIn.stopAll();
    }

    /** The page's last requests (a left order's release, the list's reload) are answered within the test. */
    @After
    public void answersIn() throws Exception {
        // Settling before teardown gives requests that are still in flight time to be answered.
        // Otherwise they could reach the shared received list or Orders during the next test.
        Walk.settle(300);
    }

    /** The main screen of a station that takes table and fast-food orders (class 14, as the back office sets it), on its fast-food tab. */
    static Activity fastFoodTab() throws Exception {
        Activity login = Walk.loginPage();
        // Written after the login page is built and before logging in, so the main screen opened
        // by the login reads class 14 for host-1.
        SqlQueryExecutor.getDatabase("mwclient.sqlite").execSQL("update tbhost set fiHostCls = 14 where fsHostId = 'host-1'");
        Walk.logIn(login, "管理员", "123");
        Walk.await(login::isFinishing);
        Activity main = Walk.next(login);
        // Checking the open button both before and after the tab click shows that the button
        // belongs to the fast-food tab alone.
        assertEquals(View.GONE, main.findViewById(R.id.tv_fastfood_open).getVisibility());
        Walk.click(main, R.id.tv_fastfood);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_fastfood_open).getVisibility());
        // Later tests read the open orders through this list, so it must already be visible on the
        // tab.
        assertEquals(View.VISIBLE, mealNumbers(main).getVisibility());
        return main;
    }

    /** 开单: the bill source picked, the meal number keyed; the order page. */
    static FastFoodOrderDishesFragment start(Activity main, String source, int... mealKeys) throws InterruptedException {
        Walk.click(main, R.id.tv_fastfood_open);
        // The bill source is chosen by its visible text, for example "外卖" or "本店".
        clickText(await(main, BillSourceChoiceFragmentDialog.class).getView(), source);
        // With no keys the keypad is not awaited. The test that switches the keypad off calls
        // start this way, and the business center then supplies the number.
        if (mealKeys.length > 0) {
            Fragment keyboard = await(main, CountKeyboardFragment.class);
            key(keyboard, mealKeys);
            // btn_E confirms the number keyed. For example, start(main, "外卖", R.id.btn_8) keys 8
            // and confirms, and the title then reads "< 餐牌号 8  单号 …".
            key(keyboard, R.id.btn_E);
        }
        return await(main, FastFoodOrderDishesFragment.class);
    }

    /** Picks the dish from the menu, found by its name in the menu's search. */
    static void pickDish(Fragment page, String name) {
        // The search field must be tapped open before text is set, so the grid shows the filtered
        // menu.
        tap(page.getView().findViewById(R.id.search_view));
        ((EditText) page.getView().findViewById(R.id.order_menu_search_edt)).setText(name);
        GridView menu = page.getView().findViewById(R.id.order_menu_items_gv);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Only an exact name match counts. The first MenuItem whose name equals the given name
            // is clicked.
            if (name.equals(((MenuItem) menu.getAdapter().getItem(i)).name)) {
                // The main looper is run 600 ms ahead before the click, so delayed work started by
                // the search has run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                menu.performItemClick(null, i, i);
                // Idling after the click lets the dish reach the order list before the caller
                // reads the list or the total.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dish " + name + " in the menu shown");
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    static ListView dishes(Fragment page) {
        return page.getView().findViewById(R.id.fast_order_dishes_lv);
    }

    /**
     * Selects the first row in the order list with that dish name. The number and delete buttons
     * tapped next act on the selected row.
     */
    static void selectDish(Fragment page, String name) {
        ListView list = dishes(page);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((MenuItem) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no dish " + name + " in the order");
    }

    static String total(Fragment page) {
        // Only ".00" is removed, so "¥53.00" compares as "¥53". A total with other cents, such as
        // "¥12.50", stays as it is.
        return text(page, R.id.mFastFoodOrderTotalPriceLabel).replace(".00", "");
    }

    /** The requests of that route the business center has received (it adds them under its lock). */
    static long count(String uri) {
        // The lock is the same class lock the business center adds under. Without it the stream
        // could read the list while a request is being appended.
        synchronized (BizCenterStandIn.class) {
            return BizCenterStandIn.received.stream().filter(r -> r.getString("uri").equals(uri)).count();
        }
    }

    static boolean sent(String uri) {
        return count(uri) > 0;
    }

    static JSONObject params(String uri) {
        synchronized (BizCenterStandIn.class) {
            // reduce keeps the last matching request. get() throws when no request on that route
            // was received, so callers first wait for sent(uri).
            return BizCenterStandIn.received.stream().filter(r -> r.getString("uri").equals(uri)).reduce((a, b) -> b).get().getJSONObject("params");
        }
    }

    /** The order the page shows, as the business center holds it. */
    static OrderCache held(FastFoodOrderDishesFragment page) {
        // The title looks like "< 餐牌号 8  单号 <id>". The pattern drops everything up to "单号 ", which
        // leaves only the order id to look up.
        return Orders.order(text(page, R.id.fast_order_title_tv).replaceAll(".*单号 ", ""));
    }

    /** An order started, its dish sent and the page left; back on the fast-food tab. */
    static OrderCache sentOrder(Activity main, String source, String dish, int... mealKeys) throws InterruptedException {
        FastFoodOrderDishesFragment page = start(main, source, mealKeys);
        pickDish(page, dish);
        tap(page.getView().findViewById(R.id.mOperationGetOrderLabel));
        // The order is looked up only after the dishes are sent, so the await below can watch its
        // dish list fill.
        OrderCache order = held(page);
        // The wait expects exactly one dish, which matches the single dish this helper picks.
        Walk.await(() -> order.originMenuList.size() == 1);
        // The count is taken before leaving the page, so the await below waits for this order's
        // unlock and not for one from an earlier order.
        long unlocks = count("fastfood/unlockOrder");
        // Tapping the title, which starts with "<", leaves the order page.
        tap(page.getView().findViewById(R.id.fast_order_title_tv));
        Walk.await(() -> count("fastfood/unlockOrder") > unlocks);
        return order;
    }

    static RecyclerView mealNumbers(Activity main) {
        return main.findViewById(R.id.child_fastfood);
    }

    // ---- the jobs ----

    @Test
    public void anOrderIsStartedWithABillSourceAndAMealNumber() throws Exception {
        Activity main = fastFoodTab();
        FastFoodOrderDishesFragment page = start(main, "外卖", R.id.btn_8);
        OrderCache order = held(page);
        // The title puts two spaces between the meal number and "单号".
        assertEquals("< 餐牌号 8  单号 " + order.orderID, text(page, R.id.fast_order_title_tv));
        assertEquals("2", order.fsBillSourceId);
        // the page locks the order it shows
        Walk.await(() -> sent("fastfood/lockOrder"));
        assertEquals(order.orderID, params("fastfood/lockOrder").getString("orderId"));
    }

    @Test
    public void dishesAreAddedChangedAndVoided() throws Exception {
        Activity main = fastFoodTab();
        PrinterStandIn kitchen = PrinterStandIn.start("127.0.0.1");
        FastFoodOrderDishesFragment page = start(main, "本店", R.id.btn_3);
        pickDish(page, "宫保鸡丁");
        pickDish(page, "米饭");
        pickDish(page, "可乐");
        // 3 bottles of cola; the rice goes again
        selectDish(page, "可乐");
        tap(page.getView().findViewById(R.id.order_dish_num_tv));
        // The number dialog starts the cola at 1. Two presses of add make 3, and rightBtn
        // confirms.
        key(await(main, ChooseNumFragment.class), R.id.numAddBtn, R.id.numAddBtn, R.id.rightBtn);
        selectDish(page, "米饭");
        tap(page.getView().findViewById(R.id.order_dish_delete_tv));
        // The rice is deleted before sending, so only 宫保鸡丁 and the three colas remain.
        assertEquals(2, dishes(page).getAdapter().getCount());
        assertEquals("¥53", total(page));

        // The first row's object is kept. After sending, the list is rebuilt from the order held,
        // and a new object in row 0 shows the reload has happened.
        Object unsent = dishes(page).getAdapter().getItem(0);
        tap(page.getView().findViewById(R.id.mOperationGetOrderLabel));
        // sent: the page shows the order as the business center holds it
        Walk.await(() -> dishes(page).getAdapter().getItem(0) != unsent);
        OrderCache order = held(page);
        assertEquals(2, order.originMenuList.size());
        // one of the colas sent goes back: the order and the page count 2, and the kitchen gets a void ticket
        selectDish(page, "可乐");
        tap(page.getView().findViewById(R.id.order_dish_delete_tv));
        key(await(main, ChooseNumFragment.class), R.id.numMinusBtn, R.id.numMinusBtn, R.id.rightBtn);
        // The total falls from 53 to 48, so one cola is 5, and 宫保鸡丁 is 53 − 3 × 5 = 38.
        Walk.await(() -> "¥48".equals(total(page)));
        // compareTo ignores scale, so 48 matches a held total such as 48.00, which equals() would
        // reject.
        assertEquals(0, new BigDecimal("48").compareTo(order.totalPrice));
        // The first job is the make ticket from sending and the second is the void ticket. Only
        // index 1 is checked.
        Walk.await(() -> kitchen.jobs().size() == 2);
        // (?s) lets .* cross line breaks. The meal number 3 must end its own line after "牌号：".
        assertTrue(kitchen.jobs().get(1), kitchen.jobs().get(1).matches("(?s).*厨房－退菜单-本店.*牌号：[^\n]*3\n.*\\[退\\]可乐 +1瓶.*"));
    }

    @Test
    public void theMakeTicketOfTheDishesSentPrintsInTheKitchen() throws Exception {
        // This printer is started before the tab opens. The other printer test starts its printer
        // after, and both are in place before any dish is sent.
        PrinterStandIn kitchen = PrinterStandIn.start("127.0.0.1");
        Activity main = fastFoodTab();
        FastFoodOrderDishesFragment page = start(main, "外卖", R.id.btn_8);
        pickDish(page, "宫保鸡丁");
        pickDish(page, "鱼香肉丝");
        tap(page.getView().findViewById(R.id.mOperationGetOrderLabel));
        Walk.await(() -> kitchen.jobs().size() == 1);
        String ticket = kitchen.jobs().get(0);
        assertTrue(ticket, ticket.matches("(?s).*\\(总单\\)厨房制作单-外卖.*牌号：[^\n]*8\n.*宫保鸡丁 +1份.*鱼香肉丝 +1份.*下单:管理员.*"));
        // sent: the page shows the order as the business center holds it
        assertEquals("8", held(page).mealNumber);
        // With 宫保鸡丁 at 38, as traced in dishesAreAddedChangedAndVoided, the total of 70 puts 鱼香肉丝
        // at 32.
        assertEquals("¥70", total(page));
    }

    @Test
    public void theOpenOrdersAreListedByBillSourceAndOpenedByTheirMealNumber() throws Exception {
        Activity main = fastFoodTab();
        sentOrder(main, "本店", "宫保鸡丁", R.id.btn_3);
        sentOrder(main, "外卖", "可乐", R.id.btn_5);
        // Both orders show before any bill source is chosen, and the order sent first comes first.
        Walk.await(() -> mealNumbers(main).getChildCount() == 2);
        assertEquals("牌号3", ((TextView) mealNumbers(main).getChildAt(0).findViewById(R.id.tvMealNumber)).getText().toString());
        // Choosing 外卖 narrows the list to that source's single order, 牌号5.
        clickText(main.findViewById(R.id.rv_billsource), "外卖");
        Walk.await(() -> mealNumbers(main).getChildCount() == 1);
        clickText(mealNumbers(main), "牌号5");
        FastFoodOrderDishesFragment page = await(main, FastFoodOrderDishesFragment.class);
        assertTrue(text(page, R.id.fast_order_title_tv), text(page, R.id.fast_order_title_tv).startsWith("< 餐牌号 5 "));
        assertEquals("可乐", ((MenuItem) dishes(page).getAdapter().getItem(0)).name);
    }

    // ---- the rules ----

    @Test
    public void withoutTheMealNumberKeypadTheBusinessCenterNumbersTheOrdersInSequence() throws Exception {
        Activity main = fastFoodTab();
        Walk.click(main, R.id.main_tab_settings);
        // freshStation switched the meal-number keypad on, and this switch turns it off for the
        // rest of the test.
        Walk.click(main, R.id.switch_setting_fastpos_num);
        Walk.click(main, R.id.main_tab_tables);
        // Without the keypad the first order gets 1 from the business center.
        assertEquals("1", sentOrder(main, "本店", "可乐").mealNumber);
        FastFoodOrderDishesFragment second = start(main, "外卖");
        // The next order already shows 2 in its title before any dish is sent.
        assertTrue(text(second, R.id.fast_order_title_tv), text(second, R.id.fast_order_title_tv).startsWith("< 餐牌号 2 "));
    }

    @Test
    public void anEmptyOrderIsNotSentAndIsDroppedWhenLeft() throws Exception {
        Activity main = fastFoodTab();
        FastFoodOrderDishesFragment page = start(main, "本店", R.id.btn_1);
        tap(page.getView().findViewById(R.id.mOperationGetOrderLabel));
        // Sending with nothing new is refused locally, so no onlyOrderMenuItems request goes out.
        assertEquals("没有未下单的菜品", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("fastfood/onlyOrderMenuItems"));
        tap(page.getView().findViewById(R.id.fast_order_title_tv));
        // Leaving the empty order removes it from the orders held.
        Walk.await(() -> Orders.orders.isEmpty());
        assertTrue(Orders.orders.isEmpty());
    }

    @Test
    public void anOrderAnotherStationWorksOnIsNotOpened() throws Exception {
        Activity main = fastFoodTab();
        OrderCache order = sentOrder(main, "本店", "米饭", R.id.btn_4);
        // station host-2 has opened it
        boolean[] locked = {false};
        // The stored value under 802 reads host-2 only while this query is in flight.
        PreferenceStore.put(802, "host-2");
        OrderApi.queryFastFoodOrder(order.orderID, "1001", new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                locked[0] = true;
            }
        });
        Walk.await(() -> locked[0]);
        // It is set back to host-1 so the click below comes from this station, and the toast then
        // names host-2 as the other station.
        PreferenceStore.put(802, "host-1");
        assertTrue(locked[0]);
        Walk.await(() -> mealNumbers(main).getChildCount() == 1);
        clickText(mealNumbers(main), "牌号4");
        Walk.await(() -> "订单正在站点host-2上操作".equals(ShadowToast.getTextOfLatestToast()));
        // The page may be created before the refusal arrives, so the test waits for it to be gone
        // rather than checking at once.
        Walk.await(() -> TablesAndOrderingTest.find(((FragmentActivity) main).getSupportFragmentManager(), FastFoodOrderDishesFragment.class) == null);
        assertNull(TablesAndOrderingTest.find(((FragmentActivity) main).getSupportFragmentManager(), FastFoodOrderDishesFragment.class));
        // Unlike an empty order that is left, the refused order stays held.
        assertEquals(1, Orders.orders.size());
    }
}

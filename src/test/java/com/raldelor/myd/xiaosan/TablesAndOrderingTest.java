package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import java.math.BigDecimal;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.Orders;
import unnamed.TableViewProcessor;

/** Tables and dinner ordering: from the tables tab through the order page to the order the business center holds. */
@RunWith(RobolectricTestRunner.class)
public class TablesAndOrderingTest {

    // ---- walking helpers ----

    /** A click as a user makes it: after a pause (the app drops quick repeats), then the looper runs. */
    static void tap(View v) {
        // Moving the main looper's clock 600 ms forward gives the throttle a gap since the last
        // click; without it a second tap on the same view could be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns false when no click listener handled the tap, so a view that
        // ignores clicks fails the test here rather than later.
        assertTrue("tap " + v, v.performClick());
        // Runs what the click posted to the main looper, such as fragment transactions, before the
        // caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first added fragment of the type, in getFragments order
     * at each level, or null.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Only added fragments count, so one that has been removed but is still listed is not
            // returned.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            // Child managers are searched only under added fragments; a fragment of another type
            // is still descended into.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The shown fragment of that type, waiting for it. */
    static <T extends Fragment> T await(Activity page, Class<T> type) throws InterruptedException {
        FragmentManager fm = ((FragmentActivity) page).getSupportFragmentManager();
        // Waits both for the fragment and for its view, because callers read views from it at
        // once.
        Walk.await(() -> find(fm, type) != null && find(fm, type).getView() != null);
        T f = find(fm, type);
        // If the fragment is still missing when polling ends, this assertion names the type in the
        // failure.
        assertNotNull(type.getSimpleName() + " is shown", f);
        return f;
    }

    /**
     * Taps the keys in the order given, each through tap, so each press gets its own pause and
     * looper run; a test types 1 then Enter as btn_1, btn_E.
     */
    static void key(Fragment keyboard, int... keys) {
        for (int k : keys) {
            // findViewById on the keyboard fragment's view; an id the keyboard does not have gives
            // a null view and the tap fails.
            tap(keyboard.getView().findViewById(k));
        }
    }

    /** The tables tab with its grid filled; clicks the named table. */
    static void clickTable(Activity main, String tableName) throws InterruptedException {
        GridView grid = main.findViewById(R.id.tables_gv);
        // Waits until the grid's adapter exists and has at least one table.
        Walk.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Takes the name at position i from TableViewProcessor's pageTables, so the list is
            // read as lined up with the grid adapter's positions.
            if (tableName.equals(TableViewProcessor.instance.pageTables.get(i).fsmtablename)) {
                // The pause lets the click throttle accept this item click; no idle follows, and
                // callers wait for its effect through await.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                // The view for the click comes fresh from the adapter rather than the grid's
                // laid-out children, so a table whose cell is off screen is still clicked;
                // position and id are both i.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        // Reached when no table of the page carries that name.
        throw new AssertionError("no table " + tableName);
    }

    /** Opens a free table with that many guests: the order page. */
    static DinnerFoodOrderFragment openTable(Activity main, String tableName, int guestKey) throws InterruptedException {
        clickTable(main, tableName);
        // On a free table the guest keyboard appears; the guest digit and Enter (btn_E) are typed,
        // e.g. btn_3 opens with 3 guests.
        key(await(main, CountKeyboardFragment.class), guestKey, R.id.btn_E);
        return await(main, DinnerFoodOrderFragment.class);
    }

    /** On the order page: picks the dish by its name from the shown menu. */
    static void pickDish(DinnerFoodOrderFragment page, String name) {
        // Reads the menu grid of the order page, i.e. the category or search result that is
        // currently shown.
        GridView menu = page.getView().findViewById(R.id.order_menu_items_gv);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each adapter item is cast to MenuItem and matched by its exact name.
            if (name.equals(((MenuItem) menu.getAdapter().getItem(i)).name)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                // The item click passes a null view, with position and id both i.
                menu.performItemClick(null, i, i);
                // Runs the looper so the picked dish is in the order list, or a chooser dialog is
                // up, before the next step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The dish must be in the shown menu; tests pick a category or type a search first when it
        // is elsewhere.
        throw new AssertionError("no dish " + name + " in the menu shown");
    }

    /**
     * Selects a menu category by its position in the category list.
     */
    static void pickCategory(DinnerFoodOrderFragment page, int index) {
        ListView categories = page.getView().findViewById(R.id.order_menu_category_lv);
        // Taps the view the adapter builds for that position, so that view must carry a click
        // listener or tap's assertion fails.
        tap(categories.getAdapter().getView(index, null, categories));
    }

    static ListView dishes(DinnerFoodOrderFragment page) {
        // The list of dishes on the order; new dishes go on top, so row 0 is the newest.
        return page.getView().findViewById(R.id.order_dishes_lv);
    }

    /**
     * Makes a row the current dish that the quantity, note and transfer buttons act on.
     */
    static void selectDish(DinnerFoodOrderFragment page, int row) {
        ListView list = dishes(page);
        // No pause or looper run follows; the next tap does both.
        list.performItemClick(null, row, row);
    }

    static String row(DinnerFoodOrderFragment page, int i) {
        // A row's text is the toString of its adapter item; tests match on prefixes such as "[未下单]
        // " for dishes not yet sent.
        return dishes(page).getAdapter().getItem(i).toString();
    }

    /** Taps the view showing that text (a row of a list or grid by its item click). */
    static void clickText(View root, String text) {
        // Finds the first shown TextView whose text starts with the given text.
        View v = withText(root, text);
        assertNotNull("no view showing " + text, v);
        // One pause before the click serves both ways of clicking below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Walks up from the text view; at each level an item click on an enclosing AdapterView is
        // tried before the view's own listener, so a row inside a list is clicked as a list item.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                // The position of the row view in the adapter view gives both the position and the
                // item id for the click.
                int i = list.getPositionForView(c);
                list.performItemClick(c, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            // Outside a list, the nearest ancestor with a click listener (the text view itself
            // included) receives the tap.
            if (c.hasOnClickListeners()) {
                tap(c);
                return;
            }
        }
        // Reached at the root without finding a list or a click listener.
        throw new AssertionError(text + " is not clickable");
    }

    static View withText(View v, String text) {
        // A prefix match on shown views only; "2号桌" also matches a view reading "2号桌-1", and the
        // first match in tree order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) && v.isShown()) {
            return v;
        }
        // Searches a group's children depth first in child order.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown TextView in the subtree starts with the text.
        return null;
    }

    /** The order the business center holds for the table. */
    static OrderCache heldOrder(String tableId) throws InterruptedException {
        Walk.await(() -> Orders.orderOfTable(tableId) != null);
        return Orders.orderOfTable(tableId);
    }

    /**
     * Runs before each test, so every test starts with a throttle that sees no earlier click.
     */
    @org.junit.Before
    public void freshClicks() {
        // the app's click throttle keeps the last click time across tests, whose clocks start anew
        unnamed.ClickThrottle.lastClickTime = 0;
        // Clearing the last view id too keeps a repeat on the same view id from looking like a
        // quick double click.
        unnamed.ClickThrottle.lastViewId = 0;
    }

    // ---- the jobs ----

    @Test
    public void aFreeTableIsOpenedWithGuestsOrderedFromTheMenuAndSent() throws Exception {
        // Walk.mainScreen gives the main activity on its tables tab.
        Activity main = Walk.mainScreen();
        // Opens 1号桌 with 3 guests.
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_3);
        // The first category holds 宫保鸡丁; two picks give two rows of one portion each, as the later
        // row check shows.
        pickCategory(page, 0);
        pickDish(page, "宫保鸡丁");
        pickDish(page, "宫保鸡丁");
        // Opens the menu search; the typed "kl" narrows the menu so that 可乐 can be picked from the
        // shown grid.
        tap(page.getView().findViewById(R.id.search_view));
        ((EditText) page.getView().findViewById(R.id.order_menu_search_edt)).setText("kl");
        pickDish(page, "可乐");
        // 可乐 is the first row (new dishes go on top); 3 bottles on the keypad
        selectDish(page, 0);
        // Opens the quantity keypad for the selected row.
        tap(page.getView().findViewById(R.id.order_dish_num_tv));
        // the quantity keypad: + twice
        Fragment num = await(main, com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumFragment.class);
        // Two + presses raise the bottle count from 1 to 3; rightBtn confirms.
        key(num, R.id.numAddBtn, R.id.numAddBtn, R.id.rightBtn);
        // 2 x 38 for the chicken plus 3 bottles, so each bottle is 5: 76 + 15 = 91; the ".00" is
        // stripped before comparing.
        assertEquals("￥91", ((TextView) page.getView().findViewById(R.id.tvOrderTotalPriceLabel)).getText().toString().replace(".00", ""));

        tap(page.getView().findViewById(R.id.order_submit_tv));
        // After sending, the held order carries the 3 guests, the 3 rows (two chicken, one cola)
        // and 91.
        OrderCache order = heldOrder("T1");
        assertEquals(3, order.personNum);
        assertEquals(3, order.originMenuList.size());
        assertEquals(0, new BigDecimal("91").compareTo(order.totalPrice));
        // Once sent the rows lose their unsent prefix, so this waits for row 0 to start with the
        // dish name.
        Walk.await(() -> row(page, 0).startsWith("可乐"));
        assertTrue(row(page, 1), row(page, 1).startsWith("宫保鸡丁/份  x1  ¥38"));

        // back on the tables tab the table shows ordered, with its guests and amount
        tap(page.getView().findViewById(R.id.tv_back_table));
        // Waits for the table's status to read "2", the status these tests treat as ordered.
        Walk.await(() -> TableViewProcessor.instance.tableStatuses.get("T1") != null
                && "2".equals(TableViewProcessor.instance.tableStatuses.get("T1").fsmtablesteid));
        // The grid status carries the guest count and the spent amount of the order.
        assertEquals(3, TableViewProcessor.instance.tableStatuses.get("T1").fiCustSum);
        assertEquals(0, new BigDecimal("91").compareTo(TableViewProcessor.instance.tableStatuses.get("T1").fdExpAmt));

        // the ordered table opens its order; more dishes go to it as a second round
        clickTable(main, "1号桌");
        // Waits until the found order page is a different instance from the first one, so the old
        // page is not used.
        Walk.await(() -> find(((FragmentActivity) main).getSupportFragmentManager(), DinnerFoodOrderFragment.class) != page);
        DinnerFoodOrderFragment again = await(main, DinnerFoodOrderFragment.class);
        // The second category holds 拍黄瓜.
        pickCategory(again, 1);
        pickDish(again, "拍黄瓜");
        tap(again.getView().findViewById(R.id.order_submit_tv));
        // Sending again adds a fourth dish to the same held order as a second sending round, hence
        // two entries in seqList.
        Walk.await(() -> order.originMenuList.size() == 4);
        assertEquals(2, order.seqList.size());
        // 91 plus 12 for 拍黄瓜 makes 103.
        assertEquals(0, new BigDecimal("103").compareTo(order.totalPrice));
    }

    /**
     * With only two portions of 鱼香肉丝 left, asking for three on the keypad is refused.
     */
    @Test
    public void aDishRaisedOnTheKeypadBeyondWhatIsLeftIsRefused() throws Exception {
        Activity login = Walk.loginPage();
        // Sets the sold-out data before the main screen loads, so the main screen is opened from
        // this same login page.
        SettingsTest.twoPortionsLeft();
        Activity main = Walk.mainScreen(login);
        // Waits until the session's cached setting 1021 reads 2 before ordering.
        Walk.await(() -> PosSession.getInstance().getCachedInt(1021) == 2);
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
        pickDish(page, "鱼香肉丝");
        selectDish(page, 0);
        tap(page.getView().findViewById(R.id.order_dish_num_tv));
        // 1 plus two + presses asks for 3, one more than the 2 left.
        key(await(main, ChooseNumFragment.class), R.id.numAddBtn, R.id.numAddBtn, R.id.rightBtn);
        // The toast names the dish and the portions left.
        assertEquals("鱼香肉丝剩余[2份]沽清不足,请与顾客重新确认菜品", ShadowToast.getTextOfLatestToast());
        // The row keeps its count of 1 and stays unsent.
        assertTrue(row(page, 0), row(page, 0).startsWith("[未下单] 鱼香肉丝/份  x1 "));
    }

    @Test
    public void dishesTakeAUnitAndAsksNotesPackageItemsAndWaitCall() throws Exception {
        Activity main = Walk.mainScreen();
        // 2号桌 with 2 guests.
        DinnerFoodOrderFragment page = openTable(main, "2号桌", R.id.btn_2);
        // a dish of two units: the unit/ask chooser
        pickDish(page, "红烧肉");
        // 红烧肉 has two units, so picking it opens the unit, ask and ingredient chooser instead of
        // adding a row at once.
        Fragment chooser = await(main, com.raldelor.android.pos.business.orderdishes.view.fragment.UnitAskIngredientFragment.class);
        // Chooses the 大份 unit, then the 加蛋 ask.
        clickText(chooser.getView(), "大份");
        clickText(chooser.getView(), "加蛋");
        // an ingredient
        tapInRow(chooser.getView(), "加肉", R.id.numAddBtn);
        tap(chooser.getView().findViewById(R.id.confirmBtn));
        // The row shows unit, count, price, ask in brackets and the ingredient with its price of
        // 5.
        assertTrue(row(page, 0), row(page, 0).startsWith("[未下单] 红烧肉/大份  x1  ¥66 (加蛋) +加肉 ¥5"));
        // a note on a dish
        pickDish(page, "宫保鸡丁");
        selectDish(page, 0);
        // Opens the note page for the selected chicken.
        tap(page.getView().findViewById(R.id.order_dish_note_tv));
        Fragment notes = await(main, com.raldelor.android.pos.air.business.ask.business.AirNoteFragment.class);
        clickText(notes.getView(), "打包");
        tap(notes.getView().findViewById(R.id.request_confirm));
        // The chicken row now reads ¥39 where an unnoted chicken reads ¥38 elsewhere in these
        // tests, and shows the 打包 note.
        assertTrue(row(page, 0), row(page, 0).startsWith("[未下单] 宫保鸡丁/份  x1  ¥39 (打包"));
        // a package: its drink chosen
        pickDish(page, "双人套餐");
        // Picking 双人套餐 opens the package editor.
        Fragment pack = await(main, com.raldelor.android.pos.business.common.dialog.MenuPackageEditorDialogFragment.class);
        // Clicking 可乐 and then 橙汁 chooses the package's drink; the held package ends with 橙汁 as
        // its third item.
        clickText(pack.getView(), "可乐");
        clickText(pack.getView(), "橙汁");
        // a request on the package's main dish
        clickText(pack.getView(), "宫保鸡丁");
        clickText(pack.getView(), "不要葱");
        clickText(pack.getView(), "确定");
        // wait-call for every dish
        tap(page.getView().findViewById(R.id.order_wait_call_tv));
        Fragment wait = await(main, com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchSetWaitCallFragment.class);
        tap(wait.getView().findViewById(R.id.select_all));
        tap(wait.getView().findViewById(R.id.wait_call_confirm));
        tap(page.getView().findViewById(R.id.order_submit_tv));

        OrderCache order = heldOrder("T2");
        // The held list keeps the on-screen order, newest first: package at 0, chicken at 1, pork
        // at 2.
        assertEquals(3, order.originMenuList.size());
        MenuItem pork = order.originMenuList.get(2);
        // The pork keeps its chosen unit, its ask in selectMulProcedure and its ingredient in
        // selectedModifier.
        assertEquals("大份", pork.currentUnit.fsOrderUint);
        assertEquals("加蛋", pork.menuBiz.selectMulProcedure.get(0).fsAskName);
        assertEquals("加肉", pork.menuBiz.selectedModifier.get(0).name);
        assertEquals("打包", order.originMenuList.get(1).menuBiz.selectNote.get(0).name);
        MenuItem set = order.originMenuList.get(0);
        // The package holds 3 items, the request note sits on its first item and 橙汁 is the third.
        assertEquals(3, set.menuBiz.selectedPackageItems.size());
        assertEquals("橙汁", set.menuBiz.selectedPackageItems.get(2).name);
        assertEquals("不要葱", set.menuBiz.selectedPackageItems.get(0).menuBiz.selectNote.get(0).name);
        for (MenuItem dish : order.originMenuList) {
            // Every dish, the package included, carries make state 2 after the batch wait-call.
            assertEquals(dish.name, 2, dish.menuBiz.fiItemMakeState);
        }
        // with the ingredient's 5
        assertEquals(0, new BigDecimal("193").compareTo(order.totalPrice));
    }

    @Test
    public void anEmptyGuestCountAndAnEmptyOrderAreRefused() throws Exception {
        Activity main = Walk.mainScreen();
        // 芙蓉厅 is the table with id V2.
        clickTable(main, "芙蓉厅");
        Fragment keyboard = await(main, CountKeyboardFragment.class);
        // Clearing then pressing Enter with nothing typed gives the toast and keeps the keyboard.
        key(keyboard, R.id.btn_C, R.id.btn_E);
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
        // A typed 0 with Enter does open the order page here.
        key(keyboard, R.id.btn_0, R.id.btn_E);
        DinnerFoodOrderFragment page = await(main, DinnerFoodOrderFragment.class);
        // Sending with no dishes is refused by a toast.
        tap(page.getView().findViewById(R.id.order_submit_tv));
        assertEquals("该订单信息为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(standin.bizcenter.BizCenterStandIn.received.stream().noneMatch(r -> r.getString("uri").equals("table/openAndCheckToOrder")));
        assertNull(Orders.orderOfTable("V2"));
    }

    /** Opens the free table with 2 guests, sends the named dishes: the order page showing the sent order. */
    static DinnerFoodOrderFragment orderSent(Activity main, String tableName, String tableId, String... dishes) throws InterruptedException {
        // Always opens with 2 guests.
        DinnerFoodOrderFragment page = openTable(main, tableName, R.id.btn_2);
        for (String dish : dishes) {
            pickDish(page, dish);
        }
        tap(page.getView().findViewById(R.id.order_submit_tv));
        // Waits for the held order, then for row 0 to lose its unsent prefix such as "[未下单] ", so
        // callers start from a sent order.
        heldOrder(tableId);
        Walk.await(() -> !row(page, 0).startsWith("["));
        return page;
    }

    static View dialogText(Activity main, String text) throws InterruptedException {
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // A one-element array lets the lambda hand the found view out.
        View[] found = new View[1];
        Walk.await(() -> {
            // Looks through top-level fragments only and returns the whole view of the first one
            // that shows the text; callers then find buttons in it.
            for (Fragment f : fm.getFragments()) {
                if (f.getView() != null && withText(f.getView(), text) != null) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        assertNotNull("no dialog shows " + text, found[0]);
        return found[0];
    }

    /** The manager's authorization where the waiter lacks the right: the manager (listed first) types his password. */
    static void authorizeAsManager(Activity main) throws InterruptedException {
        // The permission keyboard appears when the logged-in user lacks the right.
        Fragment auth = await(main, com.raldelor.android.pos.business.permissions.view.PermissionFragment.class);
        // Types the manager password keys, then Enter.
        key(auth, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_E);
    }

    @Test
    public void aWaiterMovesAnOrderToAnotherTableAndSharesATableWithTheManagersAuthorization() throws Exception {
        Activity login = Walk.loginPage();
        // Logs in as a waiter, not as the administrator the other tests use through
        // Walk.mainScreen.
        Walk.logIn(login, "张三", "1001");
        // Waits for the login page to finish, then takes the activity that follows it.
        Walk.await(login::isFinishing);
        Activity main = Walk.next(login);
        DinnerFoodOrderFragment page = orderSent(main, "1号桌", "T1", "宫保鸡丁");
        OrderCache order = heldOrder("T1");
        // The table area of the order page opens the table change; the waiter's lack of the right
        // brings up the authorization first.
        tap(page.getView().findViewById(R.id.tableRelatedLayout));
        authorizeAsManager(main);
        Fragment chooser = await(main, com.raldelor.android.pos.business.table.view.TableChangeDialogFragment.class);
        clickText(chooser.getView(), "3号桌");
        // Confirms the change in the dialog that names the target table.
        tap(dialogText(main, "确定换到桌台[3号桌]吗？").findViewById(R.id.bt_dialog_right));
        // The same OrderCache object moves from T1 to T3 and takes the new table name.
        Walk.await(() -> Orders.orderOfTable("T3") == order);
        assertNull(Orders.orderOfTable("T1"));
        assertEquals("3号桌", order.fsmtablename);
        // The page header follows the move.
        Walk.await(() -> withText(page.getView(), "桌号3号桌") != null);

        // Sharing the table needs the manager's authorization again.
        tap(page.getView().findViewById(R.id.table_related_sharetable_btn));
        authorizeAsManager(main);
        // The share adds a table numbered 3号桌-1, and the dialog is closed with its button.
        clickText(dialogText(main, "已新增一桌，桌号为3号桌-1"), "我知道了");
        // At least one authority check reached the business center with the manager's id admin.
        assertNotNull(standin.bizcenter.BizCenterStandIn.received.stream().filter(r -> r.getString("uri").equals("permission/authorityChecking")
                && r.getJSONObject("params").getString("waiterId").equals("admin")).findFirst().orElse(null));
    }

    @Test
    public void aRequestForTheWholeOrderGoesOnEveryDishAndTheSentDishesPrintInTheKitchen() throws Exception {
        Activity main = Walk.mainScreen();
        standin.printer.PrinterStandIn kitchen = standin.printer.PrinterStandIn.start("127.0.0.1");
        try {
            DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
            pickDish(page, "宫保鸡丁");
            pickDish(page, "鱼香肉丝");
            // Opens the request page that applies to every dish of the order.
            tap(page.getView().findViewById(R.id.tvMenuAsk));
            Fragment request = await(main, com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchAddRequestFragment.class);
            // 清空 first, then the second note of the grid
            tap(request.getView().findViewById(R.id.request_clear_all));
            clickText(request.getView(), "打包");
            tap(request.getView().findViewById(R.id.request_confirm));
            // Both rows carry the 打包 request after confirming.
            assertTrue(row(page, 0), row(page, 0).contains("(打包"));
            assertTrue(row(page, 1), row(page, 1).contains("(打包"));
            tap(page.getView().findViewById(R.id.order_submit_tv));

            OrderCache order = heldOrder("T1");
            // In the held order the chicken, picked first, sits at index 1 and keeps the note.
            assertEquals("打包", order.originMenuList.get(1).menuBiz.selectNote.get(0).name);
            // The sent dishes go to the kitchen as one print job.
            Walk.await(() -> kitchen.jobs().size() == 1);
            String ticket = kitchen.jobs().get(0);
            // The ticket names the table and guests and lists the newest dish first, 鱼香肉丝 above
            // 宫保鸡丁, then who sent it.
            assertTrue(ticket, ticket.contains("厨房制作单-1号桌") && ticket.contains("人数:2")
                    && ticket.matches("(?s).*鱼香肉丝 +1份.*宫保鸡丁 +1份.*下单:管理员.*"));
        } finally {
            standin.printer.PrinterStandIn.stopAll();
        }
    }

    /** In a list of dish rows: taps the view of that id in the row naming the dish. */
    static void tapInRow(View list, String dish, int id) throws InterruptedException {
        // The parent of the text view is taken as the row, and the wait holds until the control in
        // that row has a click listener.
        Walk.await(() -> withText(list, dish) != null && ((View) withText(list, dish).getParent()).findViewById(id).hasOnClickListeners());
        // With several rows of the dish, the first row in tree order is used.
        tap(((View) withText(list, dish).getParent()).findViewById(id));
    }

    static MenuItem dish(OrderCache order, String name) {
        // The first dish of that name in the order, or null when it has none.
        return order.originMenuList.stream().filter(d -> d.name.equals(name)).findFirst().orElse(null);
    }

    static com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationFragment batch(Activity main, DinnerFoodOrderFragment page, int tab) throws InterruptedException {
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // Waits for any earlier batch page to close first, so the await below cannot return the
        // old one.
        Walk.await(() -> find(fm, com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationFragment.class) == null);
        tap(page.getView().findViewById(R.id.order_batch_tv));
        com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationFragment batch =
                await(main, com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationFragment.class);
        // Opens the chosen tab: rush, return or turn.
        tap(batch.getView().findViewById(tab));
        return batch;
    }

    @Test
    public void sentDishesAreHurriedReturnedAndTurnedToAnotherTableInABatch() throws Exception {
        Activity main = Walk.mainScreen();
        // 2号桌 first gets its own sent order, so it is an ordered table to turn dishes to.
        DinnerFoodOrderFragment other = orderSent(main, "2号桌", "T2", "宫保鸡丁");
        tap(other.getView().findViewById(R.id.tv_back_table));
        // 1号桌: 38 + 38 + 32 = 108.
        DinnerFoodOrderFragment page = orderSent(main, "1号桌", "T1", "宫保鸡丁", "宫保鸡丁", "鱼香肉丝");
        OrderCache order = heldOrder("T1");

        View list = batch(main, page, R.id.tv_rush).getView();
        // All dishes are hurried once.
        tap(list.findViewById(R.id.tv_batch_select_all));
        tap(list.findViewById(R.id.tv_batch_confirm));
        Walk.await(() -> order.originMenuList.stream().allMatch(d -> d.menuBiz.fiHurryTimes == 1));
        assertEquals(1, dish(order, "宫保鸡丁").menuBiz.fiHurryTimes);

        // one of the two 宫保鸡丁 back
        list = batch(main, page, R.id.tv_return).getView();
        // Marks one chicken row for return.
        tapInRow(list, "宫保鸡丁", R.id.item_root);
        tap(list.findViewById(R.id.tv_batch_confirm));
        // 108 - 38 = 70 once one chicken is returned.
        Walk.await(() -> new BigDecimal("70").compareTo(order.totalPrice) == 0);
        assertEquals(0, new BigDecimal("70").compareTo(order.totalPrice));
        // Exactly one dish carries a returned count.
        assertEquals(1, order.originMenuList.stream().filter(d -> d.menuBiz.voidNum.signum() > 0).count());
        // the returned one reads returned, not as a gift
        Walk.await(() -> row(page, 1).equals("宫保鸡丁/份  x1  ¥0 [退1]"));
        assertEquals("宫保鸡丁/份  x1  ¥0 [退1]", row(page, 1));

        // 鱼香肉丝 over to 2号桌
        list = batch(main, page, R.id.tv_turn).getView();
        // Marks 鱼香肉丝 and chooses 2号桌 from the tables panel of the turn tab.
        tapInRow(list, "鱼香肉丝", R.id.item_root);
        clickText(list.findViewById(R.id.tables_layout), "2号桌");
        tap(list.findViewById(R.id.tv_batch_confirm));
        OrderCache target = heldOrder("T2");
        Walk.await(() -> dish(target, "鱼香肉丝") != null);
        assertNull(dish(order, "鱼香肉丝"));
        // 2号桌 now holds 38 + 32 = 70; 1号桌 keeps 38.
        assertEquals(0, new BigDecimal("70").compareTo(target.totalPrice));
        assertEquals(0, new BigDecimal("38").compareTo(order.totalPrice));
        // The page drops the turned row and keeps two rows.
        Walk.await(() -> dishes(page).getAdapter().getCount() == 2);
        assertEquals(2, dishes(page).getAdapter().getCount());
    }

    @Test
    public void aSentDishIsTransferredToAnotherTable() throws Exception {
        Activity main = Walk.mainScreen();
        // 2号桌 starts with 鱼香肉丝 at 32.
        DinnerFoodOrderFragment other = orderSent(main, "2号桌", "T2", "鱼香肉丝");
        tap(other.getView().findViewById(R.id.tv_back_table));
        // 1号桌 holds 38 + 32 = 70; the chicken, picked first, is row 1.
        DinnerFoodOrderFragment page = orderSent(main, "1号桌", "T1", "宫保鸡丁", "鱼香肉丝");
        OrderCache order = heldOrder("T1");
        // the sent 宫保鸡丁 (one portion: no count asked) to 2号桌
        selectDish(page, 1);
        // With one portion, transfer goes straight to the table choice.
        tap(page.getView().findViewById(R.id.order_dish_transfer_tv));
        clickText(await(main, com.raldelor.android.pos.business.table.view.TableChangeDialogFragment.class).getView(), "2号桌");
        OrderCache target = heldOrder("T2");
        // Waits for the chicken to leave 1号桌 and for both totals: 32 + 38 = 70 on 2号桌 and 32 left
        // on 1号桌.
        Walk.await(() -> dish(target, "宫保鸡丁") != null && dish(order, "宫保鸡丁") == null
                && new BigDecimal("70").compareTo(target.totalPrice) == 0 && new BigDecimal("32").compareTo(order.totalPrice) == 0);
        assertNull(dish(order, "宫保鸡丁"));
        assertEquals(0, new BigDecimal("70").compareTo(target.totalPrice));
        assertEquals(0, new BigDecimal("32").compareTo(order.totalPrice));
        // The page keeps one row.
        Walk.await(() -> dishes(page).getAdapter().getCount() == 1);
    }

    @Test
    public void aTransferClosedAtTheTableChoiceLeavesTheDishAsItWas() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
        pickDish(page, "宫保鸡丁");
        selectDish(page, 0);
        tap(page.getView().findViewById(R.id.order_dish_num_tv));
        // + once makes two portions.
        key(await(main, ChooseNumFragment.class), R.id.numAddBtn, R.id.rightBtn);
        tap(page.getView().findViewById(R.id.order_submit_tv));
        heldOrder("T1");
        // Waits until the two portions are sent.
        Walk.await(() -> !row(page, 0).startsWith("["));
        // one of the two portions back
        View list = batch(main, page, R.id.tv_return).getView();
        tapInRow(list, "宫保鸡丁", R.id.item_root);
        // In the return tab, minus on the selected row leaves one portion to return, as the [退1]
        // row shows.
        tapInRow(list, "宫保鸡丁", R.id.numMinusBtn);
        tap(list.findViewById(R.id.tv_batch_confirm));
        Walk.await(() -> row(page, 0).contains("[退1]"));
        // The row text is kept to compare after the closed transfer.
        String before = row(page, 0);
        // the portion left: its count confirmed, then the table choice closed
        selectDish(page, 0);
        tap(page.getView().findViewById(R.id.order_dish_transfer_tv));
        // Confirms the count on the keypad as it is; then the table choice opens.
        key(await(main, ChooseNumFragment.class), R.id.rightBtn);
        // Closes the table choice with its close icon instead of choosing a table.
        tap(await(main, com.raldelor.android.pos.business.table.view.TableChangeDialogFragment.class).getView().findViewById(R.id.mTableItemCloseImg));
        // Calls the page's notifyall before reading the row again, so the comparison covers the
        // row as the page shows it after that call.
        page.notifyall();
        assertEquals(before, row(page, 0));
    }

    @Test
    public void aLockedTableIsRefusedUntilItIsUnlocked() throws Exception {
        Activity main = Walk.mainScreen();
        // the station's local push, as the app subscribes at its start on a bound station
        com.raldelor.android.pos.base.AppInitializer.loadPushTopic();
        Walk.await(() -> standin.push.LocalPushStandIn.received.contains("0#@%host-1"));
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        DinnerFoodOrderFragment page = orderSent(main, "2号桌", "T2", "宫保鸡丁");
        tap(page.getView().findViewById(R.id.tv_back_table));
        // the table is locked as a station entering its payment locks it (the message centre's pay entry)
        unnamed.TableLockApi.lockTable(heldOrder("T2").orderID, "T2", com.raldelor.android.pos.base.PosSession.getInstance().currentUser, "host-2", null);
        // The tables processor learns of the lock through the push.
        Walk.await(() -> TableViewProcessor.instance.isTableLocked("T2"));
        assertTrue(TableViewProcessor.instance.isTableLocked("T2"));

        clickTable(main, "2号桌");
        // Cancel in the unlock dialog keeps the order page closed and the table locked,
        // lockedStatus 1.
        clickText(dialogText(main, "桌台已被管理员锁定，确认解锁桌台？"), "取消");
        assertNull(find(fm, DinnerFoodOrderFragment.class));
        assertEquals(1, Orders.tables.get("T2").lockedStatus);

        clickTable(main, "2号桌");
        // Confirm unlocks: the order page opens with the sent chicken and lockedStatus returns to
        // 0.
        clickText(dialogText(main, "桌台已被管理员锁定，确认解锁桌台？"), "确定");
        DinnerFoodOrderFragment unlocked = await(main, DinnerFoodOrderFragment.class);
        assertTrue(row(unlocked, 0), row(unlocked, 0).startsWith("宫保鸡丁"));
        Walk.await(() -> !TableViewProcessor.instance.isTableLocked("T2"));
        assertEquals(0, Orders.tables.get("T2").lockedStatus);
    }

    /** Whether the tables grid shows the view of that id in the cell of the named table. */
    static boolean shows(Activity main, String tableName, int id) {
        // Looks only at the grid's laid-out children, so a table whose cell is not laid out reads
        // as not shown.
        GridView grid = main.findViewById(R.id.tables_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (tableName.equals(((TextView) cell.findViewById(R.id.table_name_tv)).getText().toString())) {
                // True only when the view of that id in the cell is VISIBLE; INVISIBLE and GONE
                // both count as not shown.
                return cell.findViewById(id).getVisibility() == View.VISIBLE;
            }
        }
        // False when no laid-out cell carries the name.
        return false;
    }

    @Test
    public void aTableLockedFromAnotherStationShowsItsLockOnTheGrid() throws Exception {
        Activity main = Walk.mainScreen();
        com.raldelor.android.pos.base.AppInitializer.loadPushTopic();
        Walk.await(() -> standin.push.LocalPushStandIn.received.contains("0#@%host-1"));
        // Waits for 3号桌 to show as free, and checks no lock icon is shown yet.
        Walk.await(() -> shows(main, "3号桌", R.id.table_free_person_count_tv));
        assertEquals(false, shows(main, "3号桌", R.id.table_free_lock_icon));
        // another station locks the free 3号桌: the business center pushes the locked tables
        unnamed.TableLockApi.lockTable("", "T3", com.raldelor.android.pos.base.PosSession.getInstance().currentUser, "host-2", null);
        // The free cell shows its lock icon once the push arrives.
        Walk.await(() -> shows(main, "3号桌", R.id.table_free_lock_icon));
        assertTrue(shows(main, "3号桌", R.id.table_free_lock_icon));
    }

    @Test
    public void theGuestsOfAnOrderChangeButNotToZero() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderSent(main, "1号桌", "T1", "宫保鸡丁");
        // Opens the guest keyboard for the sent order.
        tap(page.getView().findViewById(R.id.tablePersonNumLayout));
        Fragment keyboard = await(main, CountKeyboardFragment.class);
        // 0 is refused with the toast, unlike opening 芙蓉厅 with 0.
        key(keyboard, R.id.btn_C, R.id.btn_0, R.id.btn_E);
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
        // 4 is taken into the held order and the page header.
        key(keyboard, R.id.btn_C, R.id.btn_4, R.id.btn_E);
        Walk.await(() -> Orders.orderOfTable("T1").personNum == 4);
        assertEquals(4, Orders.orderOfTable("T1").personNum);
        Walk.await(() -> withText(page.getView(), "人数4") != null);
    }

    @Test
    public void aMemberIsBoundToTheOrderAtMemberPricesAndUnbound() throws Exception {
        Activity main = Walk.mainScreen();
        standin.cloud.CloudStandIn.addMember("9001", "13800000001", "李四", BigDecimal.ZERO, 0, "");
        // 38 + 32 = 70 at list prices.
        DinnerFoodOrderFragment page = orderSent(main, "1号桌", "T1", "宫保鸡丁", "鱼香肉丝");
        OrderCache order = heldOrder("T1");
        View bind = page.getView().findViewById(R.id.rl_bind_member);
        // membership not opened in the member cloud: its message
        standin.cloud.CloudStandIn.memberConfig.fluentPut("is_open", 0).fluentPut("msg", "未开通会员功能");
        tap(bind);
        Walk.await(() -> "未开通会员功能".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未开通会员功能", ShadowToast.getTextOfLatestToast());

        // Reopens membership; binding then opens the scanner dialog.
        standin.cloud.CloudStandIn.memberConfig.fluentPut("is_open", 1);
        tap(bind);
        Fragment scanner = await(main, com.raldelor.android.pos.business.member.view.MemberBindScannerDialogFragment.class);
        ((EditText) scanner.getView().findViewById(R.id.mMemberBindCodeEdt)).setText("13800000001");
        tap(scanner.getView().findViewById(R.id.mMemberBindConfirmBtn));
        // The bound member's card number 9001 is held and the total drops from 70 to 65 at member
        // prices.
        Walk.await(() -> order.memberInfoS != null);
        assertEquals("9001", order.memberInfoS.card_no);
        assertEquals(0, new BigDecimal("65").compareTo(order.totalPrice));
        // The bind button shows the member's name and a success toast appears.
        Walk.await(() -> "李四".equals(((TextView) page.getView().findViewById(R.id.table_related_bind_member_btn)).getText().toString()));
        assertEquals("会员绑定成功", ShadowToast.getTextOfLatestToast());

        // Tapping again with a member bound opens the unbind dialog.
        tap(bind);
        Fragment card = await(main, com.raldelor.android.pos.business.member.view.MemberOrderUnBindDialogFragment.class);
        tap(card.getView().findViewById(R.id.mMemberSelectUnBindBtn));
        Walk.await(() -> order.memberInfoS == null);
        // Unbinding restores 70 and the button's label, and DiscountTest.total reads the page
        // total as ￥70.00.
        assertEquals(0, new BigDecimal("70").compareTo(order.totalPrice));
        Walk.await(() -> "桌台绑定会员".equals(((TextView) page.getView().findViewById(R.id.table_related_bind_member_btn)).getText().toString()));
        Walk.await(() -> "￥70.00".equals(DiscountTest.total(page)));
        assertEquals("￥70.00", DiscountTest.total(page));
    }

    /** On the order page: 卤牛肉 picked and its quantity key tapped: the scale page. */
    static Fragment weighBeef(Activity main, DinnerFoodOrderFragment page) throws InterruptedException {
        // 卤牛肉 is in the second category.
        pickCategory(page, 1);
        pickDish(page, "卤牛肉");
        selectDish(page, 0);
        tap(page.getView().findViewById(R.id.order_dish_num_tv));
        // For this weighed dish, the quantity button opens the scale page instead of the number
        // keypad.
        return await(main, com.raldelor.android.pos.business.order.widget.ModifyQuantityElectronicFragment.class);
    }

    @Test
    public void aWeighedDishTakesItsWeightFromTheScale() throws Exception {
        Activity main = Walk.mainScreen();
        SettingsTest.plugInScale(main);
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
        Fragment scale = weighBeef(main, page);
        TextView button = scale.getView().findViewById(R.id.rightBtn);
        // Waits until the right button reads 保存.
        Walk.await(() -> "保存".equals(button.getText().toString()));
        // the scale on the line sends 1250 g: 2.5 斤
        TextView weight = scale.getView().findViewById(R.id.tv_electronic_weight_converstion);
        // Feeds a reading each time the wait polls, until the converted weight shows; a single
        // line sent before the port is read could be missed.
        Walk.await(() -> {
            unnamed.UsbSerialPort.feed("\n\r01250 \n".getBytes());
            // 1250 g at 500 g to the 斤 is 2.5.
            return "2.500".equals(weight.getText().toString());
        });
        tap(button);
        // 2.5 斤 at 60 each gives ¥150.
        assertTrue(row(page, 0), row(page, 0).startsWith("[未下单] 卤牛肉/斤  x2.5  ¥150"));
    }

    @Test
    public void aDishSoldByTheOunceTakesItsWeightInOuncesFromTheScale() throws Exception {
        Activity login = Walk.loginPage();
        // Renames the menu unit row with that code to 盎司 before the menu loads.
        SqlQueryExecutor.getDatabase("mwclient.sqlite").execSQL("update tbmenuitemuint set fsOrderUint = '盎司' where fiOrderUintCd = 2031");
        Activity main = Walk.mainScreen(login);
        SettingsTest.plugInScale(main);
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
        Fragment scale = weighBeef(main, page);
        // 284 g are 10 ounces
        TextView weight = scale.getView().findViewById(R.id.tv_electronic_weight_converstion);
        // 284 g / 28.3495 g per ounce = 10.0178, shown to three places as 10.018.
        Walk.await(() -> {
            unnamed.UsbSerialPort.feed("\n\r00284 \n".getBytes());
            return "10.018".equals(weight.getText().toString());
        });
        assertEquals("10.018", weight.getText().toString());
    }

    @Test
    public void aLoneDotTypedAsTheWeightIsReadAsNothing() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
        // no scale on the line: 手动称重
        key(weighBeef(main, page), R.id.rightBtn);
        // A lone dot with Enter is read as a weight of 0.
        key(await(main, CountKeyboardFragment.class), R.id.btn_dot, R.id.btn_E);
        // The row shows a count of 0.
        assertTrue(row(page, 0), row(page, 0).startsWith("[未下单] 卤牛肉/斤  x0 "));
    }

    @Test
    public void anOrderLookedAtFromAPayMessageStaysOnItsTable() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderSent(main, "1号桌", "T1", "宫保鸡丁");
        tap(page.getView().findViewById(R.id.tv_back_table));
        // the guests of 1号桌 ask to pay by themselves (a rapid-pay pull message): the cashier looks at their order
        standin.bizcenter.MessageRoutes.addPayMessage(com.alibaba.fastjson.JSON.parseObject("{'msgId': 13, 'msgType': 5, 'businessStatus': 0, 'fsmtableid': 'T1',"
                + " 'sellNo': '', 'createTime': '2026-01-01 12:30:00', 'createUser': '顾客', 'msgBody': ''}").fluentPut("standBy1", "{'tableName':'1号桌'}"));
        Walk.click(main, R.id.main_tab_messages);
        // Picks the message tab with id 1001.
        main.findViewById(R.id.message_tab_layout).findViewById(1001).performClick();
        ListView list = main.findViewById(R.id.message_list);
        // Two messages are listed; the one with msgId 13 may be at either position, so its index
        // is found first.
        Walk.await(() -> list.getAdapter().getCount() == 2);
        int i = ((com.raldelor.android.pos.db.business.message.MessagePayBean) list.getAdapter().getItem(0)).msgId == 13 ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Views the order from the message.
        Walk.click(main, R.id.view_confirm_order);
        DinnerFoodOrderFragment looked = await(main, DinnerFoodOrderFragment.class);
        assertTrue(row(looked, 0), row(looked, 0).startsWith("宫保鸡丁"));
        // The order opened from the message disables table change, sharing and guest changes.
        for (int id : new int[]{R.id.tableRelatedLayout, R.id.table_related_sharetable_btn, R.id.tablePersonNumLayout}) {
            assertEquals(false, looked.getView().findViewById(id).isEnabled());
        }
        // The first order page either has no view left or keeps its table control enabled.
        assertTrue(page.getView() == null || page.getView().findViewById(R.id.tableRelatedLayout).isEnabled());
    }

    // ---- the rules ----

    @Test
    public void aDishWithoutSeveralPracticesTakesOneAskAndItsDefaultUnit() throws Exception {
        Activity main = Walk.mainScreen();
        // 4号桌 with 2 guests.
        DinnerFoodOrderFragment page = openTable(main, "4号桌", R.id.btn_2);
        pickDish(page, "红烧肉");
        Fragment chooser = await(main, com.raldelor.android.pos.business.orderdishes.view.fragment.UnitAskIngredientFragment.class);
        // With two asks chosen, confirming is refused by a toast and no row is added.
        clickText(chooser.getView(), "少辣");
        clickText(chooser.getView(), "加蛋");
        tap(chooser.getView().findViewById(R.id.confirmBtn));
        assertEquals("只能选中一个做法", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dishes(page).getAdapter().getCount());
        // Clicking 少辣 again clears it, leaving one ask; the row takes the default 份 unit.
        clickText(chooser.getView(), "少辣");
        tap(chooser.getView().findViewById(R.id.confirmBtn));
        // ¥51 matches 48 for the dish plus an ask of 3, the sums the last test uses.
        assertTrue(row(page, 0), row(page, 0).startsWith("[未下单] 红烧肉/份  x1  ¥51"));
    }

    static MenuItem menuItem(String name, String qty) {
        // Searches the session's menu types in order and takes the first dish of that name.
        for (com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean type : com.raldelor.android.pos.base.PosSession.getInstance().menuTypes) {
            for (MenuItem item : type.menuList) {
                if (item.name.equals(name)) {
                    // Works on a clone with a fresh MenuBiz so the test's state does not go into
                    // the session's menu item.
                    MenuItem dish = item.clone();
                    dish.menuBiz = new com.raldelor.android.pos.db.business.menu.bean.MenuBiz();
                    // qty is parsed as a BigDecimal, so a weight such as "2.5" works.
                    dish.updateBuyNum(new BigDecimal(qty));
                    return dish;
                }
            }
        }
        // The name is in no menu type of the session.
        throw new AssertionError("no dish " + name);
    }

    @Test
    public void anOrderSumsWhatIsLeftOfEachDishWithItsAsksPerPortionAndAWeighedDishOnce() throws Exception {
        // Loads the session's menu; the activity itself is not used.
        Walk.mainScreen();
        MenuItem chicken = menuItem("宫保鸡丁", "3");
        // Three chickens with one returned leave 2.
        chicken.menuBiz.voidNum = BigDecimal.ONE;
        MenuItem pork = menuItem("红烧肉", "2");
        com.raldelor.android.pos.db.business.AskDBModel egg = new com.raldelor.android.pos.db.business.AskDBModel();
        egg.fdAddPrice = new BigDecimal(3);
        pork.menuBiz.selectMulProcedure.add(egg);
        MenuItem beef = menuItem("卤牛肉", "2.5");
        MenuItem returned = menuItem("可乐", "1");
        returned.menuBiz.voidNum = BigDecimal.ONE;
        OrderCache order = new OrderCache();
        order.originMenuList.addAll(java.util.Arrays.asList(chicken, pork, beef, returned));
        // Recomputes totals over all dishes.
        order.reCalcAllByAll();
        // 2 x 38 + 2 x (48 + 3) + 2.5 x 60
        assertEquals(0, new BigDecimal("328").compareTo(order.totalPrice));
        // The count is 2 chickens + 2 pork + 1 for the weighed beef + 0 cola = 5.
        assertEquals(0, new BigDecimal("5").compareTo(order.totalCount));
    }
}

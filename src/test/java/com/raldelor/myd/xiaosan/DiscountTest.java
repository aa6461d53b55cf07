/*
 * Drives the dinner and fast-food order pages under Robolectric and checks each kind of discount
 * by the amounts on the held OrderCache and on the screen. A sent 1号桌 order of 38 + 12 + 5 = 55 is
 * the base for the dinner tests. The helpers open the discount page, choose options by their label
 * text, and confirm by waiting until the held order's totalPrice matches and the discount page has
 * gone. An order-wide cut leaves totalPrice unchanged and shows only in optDiscountCutAmt. Rights
 * checks are exercised by logging in as a user without them; two tests call MenuItem directly or
 * insert discount rows into the client database.
 */
package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.await;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickTable;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.clickText;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.find;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.heldOrder;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.key;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.openTable;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.pickCategory;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.pickDish;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.row;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.tap;
import static com.raldelor.myd.xiaosan.TablesAndOrderingTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.raldelor.android.pos.air.business.discount.view.DinnerAirMultiDiscountFragment;
import com.raldelor.android.pos.air.business.discount.view.EditDiscountFragment;
import com.raldelor.android.pos.air.business.discount.view.FastFoodAirMultiDiscountFragment;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderDishesFragment;
import com.raldelor.android.pos.business.dinner.DinnerFoodOrderFragment;
import com.raldelor.android.pos.business.permissions.view.PermissionFragment;
import com.raldelor.android.pos.component.dialog.SingleDialogFragment;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.android.sqlite.base.SqliteQuery;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discounts and gifts: from the order screen's discount page to the amounts of the order the business center holds. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    @Before
    public void freshClicks() {
        // Both static fields are zeroed before every test, so values left by an earlier test do
        // not carry into the first taps.
        unnamed.ClickThrottle.lastClickTime = 0;
        unnamed.ClickThrottle.lastViewId = 0;
    }

    /** 1号桌 ordered with 宫保鸡丁 (38), 拍黄瓜 (12) and 可乐 (5, not discountable), sent: 55 in all. */
    static DinnerFoodOrderFragment orderedTable(Activity main) throws Exception {
        DinnerFoodOrderFragment page = openTable(main, "1号桌", R.id.btn_2);
        pickCategory(page, 0);
        pickDish(page, "宫保鸡丁");
        pickCategory(page, 1);
        pickDish(page, "拍黄瓜");
        pickCategory(page, 2);
        pickDish(page, "可乐");
        tap(page.getView().findViewById(R.id.order_submit_tv));
        heldOrder("T1");
        // Submitting is finished once the first row loses the [未下单] mark, so every test starts
        // from a sent order.
        Walk.await(() -> !row(page, 0).startsWith("[未下单]"));
        return page;
    }

    /** The order page's discount button: the discount page, every dish chosen when none has a discount yet. */
    static View discountPage(Activity main, DinnerFoodOrderFragment page) throws Exception {
        tap(page.getView().findViewById(R.id.tvDiscount));
        // The option helpers search the root view of the discount fragment that await returns.
        return await(main, DinnerAirMultiDiscountFragment.class).getView();
    }

    /** Confirms the discount page; waits until it closed and the order held has that amount. */
    static void confirm(Activity main, View discounts, OrderCache order, String amount) throws Exception {
        tap(discounts.findViewById(R.id.discount_confirm));
        // compareTo ignores scale, so 45 and 45.00 match; both conditions must hold, so the helper
        // returns only after the page has closed too.
        Walk.await(() -> order.totalPrice.compareTo(new BigDecimal(amount)) == 0
                && find(((FragmentActivity) main).getSupportFragmentManager(), DinnerAirMultiDiscountFragment.class) == null);
        assertEquals(0, new BigDecimal(amount).compareTo(order.totalPrice));
    }

    static String total(DinnerFoodOrderFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tvOrderTotalPriceLabel)).getText().toString();
    }

    static MenuItem dish(OrderCache order, String name) {
        // The first dish with that exact name wins; a missing name fails the test instead of
        // returning null.
        for (MenuItem item : order.originMenuList) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Taps an option of the discount page and waits until it shows chosen (after its rights check). */
    static void choose(View discounts, String option) throws InterruptedException {
        clickText(discounts, option);
        // Selection can wait on a rights check, so the option's selected state is polled rather
        // than read at once.
        Walk.await(() -> withText(discounts, option).isSelected());
        assertTrue(option + " chosen", withText(discounts, option).isSelected());
    }

    static String info(View discounts, String dish) {
        View name = withText(discounts, dish);
        // The status text sits in the same parent row as the dish name; trailing spaces, as in "八折
        // ", are part of that text.
        return ((TextView) ((View) name.getParent()).findViewById(R.id.menu_discount_info)).getText().toString();
    }

    // ---- the jobs ----

    @Test
    public void theWholeOrderTakesARateDiscount() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        // a rate is labelled by what is paid: 20 off is 80%
        choose(discounts, "八折\n80%");
        // 可乐 cannot be discounted, so its row says so instead of taking the rate.
        assertEquals("八折  ", info(discounts, "宫保鸡丁"));
        assertEquals("不可折扣  ", info(discounts, "可乐"));
        // 38 x 80% = 30.40 and 12 x 80% = 9.60, plus 5 for 可乐 at full price, gives 45.00.
        confirm(main, discounts, order, "45.00");
        // The discount on 宫保鸡丁 is 38 - 30.40 = 7.60.
        assertEquals(0, new BigDecimal("7.60").compareTo(dish(order, "宫保鸡丁").menuBiz.discountAmount));
        Walk.await(() -> "￥45.00".equals(total(page)));
        assertEquals("￥45.00", total(page));
        // The discounted dish shows in the third row at 30.40.
        assertTrue(row(page, 2), row(page, 2).contains("宫保鸡丁/份  x1  ¥30.40"));
    }

    @Test
    public void theWholeOrderTakesACutOfAnAmount() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        choose(discounts, "抹零5元");
        // the cut is paid off at checkout: the order keeps its amount and owes 5 less
        confirm(main, discounts, order, "55.00");
        // optDiscountCutAmt carries the 5, so 55 - 5 = 50 is what is owed.
        assertEquals(0, new BigDecimal("5").compareTo(order.optDiscountCutAmt()));
        // the page shows the cut chosen when it opens again
        View again = discountPage(main, page);
        // On reopening, the page reads the cut back from the order.
        assertTrue(withText(again, "抹零5元").isSelected());
    }

    @Test
    public void oneDishTakesADiscount() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        // After select-all is tapped, 宫保鸡丁, tapped next, is the only dish the rate reaches, as
        // 拍黄瓜's empty info shows.
        tap(discounts.findViewById(R.id.discount_select_all));
        clickText(discounts, "宫保鸡丁");
        choose(discounts, "八折");
        assertEquals("", info(discounts, "拍黄瓜"));
        // Only 宫保鸡丁 drops to 30.40: 30.40 + 12 + 5 = 47.40.
        confirm(main, discounts, order, "47.40");
        assertNull(dish(order, "拍黄瓜").menuBiz.selectDiscount);
        assertEquals("八折", dish(order, "宫保鸡丁").menuBiz.selectDiscount.fsDiscountName);
    }

    @Test
    public void aDishIsGifted() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        tap(discounts.findViewById(R.id.discount_select_all));
        clickText(discounts, "可乐");
        choose(discounts, "赠送");
        assertEquals("赠送", info(discounts, "可乐"));
        // 可乐's 5 is given away: 55 - 5 = 50.00.
        confirm(main, discounts, order, "50.00");
        MenuItem cola = dish(order, "可乐");
        assertEquals(0, BigDecimal.ONE.compareTo(cola.menuBiz.giftNum));
        // giftUserID holds the user of this session, admin.
        assertEquals("admin", cola.menuBiz.giftUserID);
        // The row shows the cola at ¥0, with [赠1] for one piece given.
        Walk.await(() -> row(page, 0).contains("可乐/瓶  x1  ¥0 [赠1]"));
        assertTrue(row(page, 0), row(page, 0).contains("可乐/瓶  x1  ¥0 [赠1]"));
    }

    @Test
    public void aMembersOrderTakesTheMemberPrice() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        // a member bound to the order (the business center keeps it on the order)
        order.isMember = true;
        order.memberName = "李四";
        order.memberInfoS = new OrderMemberInfo();
        order.memberInfoS.card_no = "13800000001";
        order.memberInfoS.pay_code = "13800000001";
        order.memberInfoS.level = 1;
        tap(page.getView().findViewById(R.id.tv_back_table));
        clickTable(main, "1号桌");
        // The wait ends when the attached order page is a new instance, not the one that was left.
        Walk.await(() -> find(((FragmentActivity) main).getSupportFragmentManager(), DinnerFoodOrderFragment.class) != page);
        DinnerFoodOrderFragment again = await(main, DinnerFoodOrderFragment.class);
        View discounts = discountPage(main, again);
        choose(discounts, "会员价");
        assertEquals("会员价", info(discounts, "宫保鸡丁"));
        // 宫保鸡丁 35, 拍黄瓜 10 for members; 可乐 costs members the same
        confirm(main, discounts, order, "50.00");
        assertTrue(dish(order, "宫保鸡丁").useMemberPrice);
        Walk.await(() -> "￥50.00".equals(total(again)));
    }

    @Test
    public void discountsAndCutAreCancelled() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        choose(discounts, "八折");
        choose(discounts, "抹零5元");
        // The rate brings 55 down to 45, and the cut of 5 does not lower totalPrice, so 45.00 is
        // expected with both.
        confirm(main, discounts, order, "45.00");
        assertNotNull(order.selectOrderDiscountCut);

        View again = discountPage(main, page);
        tap(again.findViewById(R.id.discount_clear_all));
        tap(again.findViewById(R.id.discount_select_all));
        // the chosen cut is let go with a tap
        clickText(again, "抹零5元");
        assertFalse(withText(again, "抹零5元").isSelected());
        // With the rate and the cut gone, the order is back at 38 + 12 + 5 = 55.00.
        confirm(main, again, order, "55.00");
        assertNull(order.selectOrderDiscountCut);
        assertEquals(0, BigDecimal.ZERO.compareTo(order.totalDiscountAmount));
        Walk.await(() -> "￥55.00".equals(total(page)));
        assertEquals("￥55.00", total(page));
    }

    @Test
    public void aUserWithoutTheRightHasAManagerAuthorizeTheDiscount() throws Exception {
        Activity login = Walk.loginPage();
        // This user lacks the discount right, so choosing 八折 asks for authorization instead of
        // selecting it at once.
        Walk.logIn(login, "张三", "1001");
        Walk.await(login::isFinishing);
        Activity main = Walk.next(login);
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        clickText(discounts, "八折");
        PermissionFragment auth = await(main, PermissionFragment.class);
        assertTrue(withText(auth.getView(), "管理员") != null);
        // Keys 1, 2 and 3 enter the password, and btn_E submits it.
        key(auth, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_E);
        Walk.await(() -> withText(discounts, "八折").isSelected());
        assertEquals("八折  ", info(discounts, "宫保鸡丁"));
        confirm(main, discounts, order, "45.00");
        // discountUserID holds 1001, the same value that was given to Walk.logIn.
        assertEquals("1001", dish(order, "宫保鸡丁").menuBiz.discountUserID);
    }

    @Test
    public void aDiscountAddedOnTheDiscountPageIsOfferedAtOnce() throws Exception {
        Activity main = Walk.mainScreen();
        DinnerFoodOrderFragment page = orderedTable(main);
        OrderCache order = heldOrder("T1");
        View discounts = discountPage(main, page);
        clickText(discounts, "+ 新增折扣");
        View editor = await(main, EditDiscountFragment.class).getView();
        ((EditText) editor.findViewById(R.id.et_edit_discount_name)).setText("九折");
        ((EditText) editor.findViewById(R.id.et_edit_discount_rate)).setText("10");
        tap(editor.findViewById(R.id.btn_edit_discount_save));
        // The new discount appears on the open page without the page being reopened.
        Walk.await(() -> withText(discounts, "九折\n90%") != null);
        choose(discounts, "九折\n90%");
        // 38 x 90% = 34.20 and 12 x 90% = 10.80, plus 5 for 可乐, gives 50.00.
        confirm(main, discounts, order, "50.00");
    }

    @Test
    public void aFastFoodOrderTakesADiscountAddedOnItsPageAndHasItCancelled() throws Exception {
        unnamed.SystemConfig.setSetting(126, "1");
        Activity main = FastFoodTest.fastFoodTab();
        FastFoodOrderDishesFragment page = FastFoodTest.start(main, "本店", R.id.btn_3);
        FastFoodTest.pickDish(page, "宫保鸡丁");
        FastFoodTest.pickDish(page, "可乐");
        // Tapping this label creates the fast-food order, and the wait below makes sure both
        // dishes are on it.
        tap(page.getView().findViewById(R.id.mOperationGetOrderLabel));
        OrderCache order = FastFoodTest.held(page);
        Walk.await(() -> order.originMenuList.size() == 2);
        tap(page.getView().findViewById(R.id.mOperationDiscountLabel));
        View discounts = await(main, FastFoodAirMultiDiscountFragment.class).getView();
        clickText(discounts, "+ 新增折扣");
        View editor = await(main, EditDiscountFragment.class).getView();
        ((EditText) editor.findViewById(R.id.et_edit_discount_name)).setText("九折");
        ((EditText) editor.findViewById(R.id.et_edit_discount_rate)).setText("10");
        tap(editor.findViewById(R.id.btn_edit_discount_save));
        Walk.await(() -> withText(discounts, "九折\n90%") != null);
        choose(discounts, "九折\n90%");
        choose(discounts, "抹零5元");
        assertEquals("九折  ", info(discounts, "宫保鸡丁"));
        // 宫保鸡丁 38 x 90% = 34.20, 可乐 5; the cut is paid off at checkout
        confirmFast(main, discounts, order, "39.20");
        // Here too the cut stays out of totalPrice and shows only in optDiscountCutAmt.
        assertEquals(0, new BigDecimal("5").compareTo(order.optDiscountCutAmt()));
        // The fast-food label uses the ¥ sign, not the ￥ of the dinner page.
        Walk.await(() -> "¥39.20".equals(FastFoodTest.text(page, R.id.mFastFoodOrderTotalPriceLabel)));
        assertEquals("九折", dish(order, "宫保鸡丁").menuBiz.selectDiscount.fsDiscountName);

        // cleared on the page: the order's amounts are its dishes' own again
        tap(page.getView().findViewById(R.id.mOperationDiscountLabel));
        View again = await(main, FastFoodAirMultiDiscountFragment.class).getView();
        tap(again.findViewById(R.id.discount_clear_all));
        tap(again.findViewById(R.id.discount_select_all));
        // the cut the order has shows chosen; a tap lets it go
        assertTrue(withText(again, "抹零5元").isSelected());
        clickText(again, "抹零5元");
        // Without the rate the order is 38 + 5 = 43.00 again.
        confirmFast(main, again, order, "43.00");
        assertNull(dish(order, "宫保鸡丁").menuBiz.selectDiscount);
        assertNull(order.selectOrderDiscountCut);
        Walk.await(() -> "¥43.00".equals(FastFoodTest.text(page, R.id.mFastFoodOrderTotalPriceLabel)));
    }

    /**
     * Works like confirm, but waits for the fast-food discount fragment to close.
     */
    static void confirmFast(Activity main, View discounts, OrderCache order, String amount) throws Exception {
        tap(discounts.findViewById(R.id.discount_confirm));
        Walk.await(() -> order.totalPrice.compareTo(new BigDecimal(amount)) == 0
                && find(((FragmentActivity) main).getSupportFragmentManager(), FastFoodAirMultiDiscountFragment.class) == null);
        assertEquals(0, new BigDecimal(amount).compareTo(order.totalPrice));
    }

    // ---- the rules ----

    @Test
    public void aRateIsRoundedHalfUpPerDishAndAFixedAmountNeverExceedsTheDish() {
        MenuItem dish = new MenuItem();
        dish.config = 0x10;
        dish.currentUnit = new UnitModel();
        dish.currentUnit.fdSalePrice = new BigDecimal("12.50");
        dish.menuBiz = new MenuBiz();
        dish.menuBiz.buyNum = BigDecimal.ONE;
        DiscountDBModel rate = new DiscountDBModel();
        rate.fsDiscountId = "1";
        // fiDiscountRate is the share taken off, 15 here.
        rate.fiDiscountRate = 15;
        dish.giveDiscount(rate, "admin", "管理员", "");
        dish.calcTotal(false);
        // 12.50 x 15% = 1.875
        assertEquals(new BigDecimal("1.88"), dish.menuBiz.discountAmount);
        // Rounded half up, 1.875 becomes 1.88, leaving 12.50 - 1.88 = 10.62.
        assertEquals(new BigDecimal("10.62"), dish.menuBiz.totalPrice);

        DiscountDBModel amount = new DiscountDBModel();
        amount.fsDiscountId = "99999";
        // This discount has no rate; the 20 set by hand after giveDiscount is more than the 12.50
        // dish.
        dish.giveDiscount(amount, "admin", "管理员", "");
        dish.menuBiz.discountAmount = new BigDecimal("20");
        dish.calcTotal(false);
        // calcTotal caps the discount at 12.50, so the dish total is zero and never negative.
        assertEquals(0, new BigDecimal("12.50").compareTo(dish.menuBiz.discountAmount));
        assertEquals(0, BigDecimal.ZERO.compareTo(dish.menuBiz.totalPrice));
    }

    @Test
    public void aDiscountBeforeItsPeriodOrForHigherMembersIsNotOffered() throws Exception {
        Activity main = Walk.mainScreen();
        String insert = "insert into tbdiscount (fsDiscountId, fsDiscountName, fiDiscountRate, ficouponid, fiIsVIPUse, fiVIPId, fsStarDate, fsEndDate, fiStatus)"
                + " values (?, ?, ?, 0, ?, ?, ?, ?, 1)";
        // A member rate of 5 off, with fiVIPId 2 and no dates.
        SqliteQuery.execute("mwclient.sqlite", insert, "3", "会员九五折", 5, 1, 2, "", "");
        String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        // A rate of 10 off, valid only tomorrow from 00:00 to 23:59.
        SqliteQuery.execute("mwclient.sqlite", insert, "4", "明日九折", 10, 0, 0, tomorrow + " 00:00", tomorrow + " 23:59");
        DinnerFoodOrderFragment page = orderedTable(main);
        View discounts = discountPage(main, page);
        // greyed, taking no tap: a rate for members of level 2 up on an order without a member, one before its period
        assertFalse(withText(discounts, "会员九五折\n95%").hasOnClickListeners());
        // The not-yet-valid rate is labelled [未生效] and has no click listener, while the ordinary
        // 八折 keeps one.
        assertFalse(withText(discounts, "明日九折[未生效]").hasOnClickListeners());
        assertTrue(withText(discounts, "八折\n80%").hasOnClickListeners());
    }

    @Test
    public void aWrongManagerPasswordOrNoOneWithTheRightLeavesTheDishesAsTheyWere() throws Exception {
        Activity login = Walk.loginPage();
        Walk.logIn(login, "张三", "1001");
        Walk.await(login::isFinishing);
        Activity main = Walk.next(login);
        DinnerFoodOrderFragment page = orderedTable(main);
        View discounts = discountPage(main, page);
        clickText(discounts, "八折");
        PermissionFragment auth = await(main, PermissionFragment.class);
        // A wrong password, 9 and then 9, submitted with btn_E.
        key(auth, R.id.btn_9, R.id.btn_9, R.id.btn_E);
        Walk.await(() -> auth.getView().findViewById(R.id.tv_password_check).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, auth.getView().findViewById(R.id.tv_password_check).getVisibility());
        // The rate stays unselected, so no dish took it.
        assertFalse(withText(discounts, "八折").isSelected());

        // nobody may gift: the gift is refused outright
        SqliteQuery.execute("mwclient.sqlite", "delete from tbauthoritydtl where fsProgDtlId = ?", "vGiftAuth");
        auth.dismiss();
        clickText(discounts, "赠送");
        // This time a refusal dialog opens instead of the password fragment.
        View refused = await(main, SingleDialogFragment.class).getView();
        assertNotNull(withText(refused, "您没有权限"));
        assertFalse(withText(discounts, "赠送").isSelected());
    }
}

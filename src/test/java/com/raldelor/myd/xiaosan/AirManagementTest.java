/*
 * Drives the app's store-management pages under Robolectric. Each test goes from the main screen
 * through the settings tab into one page, then checks both the widgets and the rows written to the
 * mwclient.sqlite database. openAirPage does the navigation and resets the static click-throttle
 * time. afterThrottle moves the main looper past that throttle, and grid, tile and dialog wait for
 * an adapter or a tagged dialog fragment before the test touches it. column reads single values
 * back, and its null result is how deletions are confirmed. The first account test also boots
 * again from BootDistribution and logs in, which needs PosSession's currentUser cleared first.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import com.raldelor.android.pos.air.business.account.view.AccountEditView;
import com.raldelor.android.pos.air.business.discount.view.EditDiscountFragment;
import com.raldelor.android.pos.air.business.main.HomeActivity;
import com.raldelor.android.pos.air.business.payment.view.PaymentEditView;
import com.raldelor.android.pos.air.business.setting.AirSettingActivity;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import org.junit.Test;
import standin.bizcenter.BizCenterStandIn;
import unnamed.ClickThrottle;
import unnamed.DiscountCache;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AirManagementTest {

    /** Main screen -> settings tab -> 店铺管理 (AirSettingActivity) -> the page of the given entry. */
    static Activity openAirPage(int entry) throws Exception {
        Activity home = Walk.mainScreen();
        // the looper clock starts again in each test; the app's click throttle keeps its static time
        ClickThrottle.lastClickTime = 0;
        Walk.click(home, R.id.main_tab_settings);
        // Every click after the first must come after the throttle window, so the looper is idled
        // before each further click in this walk.
        afterThrottle();
        Walk.click(home, R.id.tv_air_manage);
        // Walk.next is expected to give the activity started from home, and the assert stops the
        // test early if the settings tab opened anything else.
        Activity settings = Walk.next(home);
        assertEquals(AirSettingActivity.class, settings.getClass());
        afterThrottle();
        // The settings activity itself is returned because each entry's page lives inside it: the
        // tests look up the page's views on this same activity.
        Walk.click(settings, entry);
        return settings;
    }

    /** The grid of the account (or payment) page, once it shows the given number of tiles. */
    private static RecyclerView grid(Activity page, int tiles) throws InterruptedException {
        RecyclerView grid = page.findViewById(R.id.rv_fragment_account_manage_content);
        // The adapter may be set or refilled after a background load, so the wait covers both a
        // null adapter and a count still short of the expected tiles.
        Walk.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == tiles);
        // This repeats the wait's condition, so the test fails here if the wait ended without the
        // expected tile count.
        assertEquals(tiles, grid.getAdapter().getItemCount());
        // A measure and a layout pass at 1000 by 2000 make the RecyclerView bind view holders;
        // without them findViewHolderForAdapterPosition in tile has no holders to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid;
    }

    /** Lets the click throttle's half second pass. */
    static void afterThrottle() {
        // 600 ms is 100 ms more than the half second, so a click right after this call is outside
        // the throttle window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Returns the item view of a holder bound by grid's layout pass. It idles past the throttle
     * first, so a performClick on the result right away is not swallowed.
     */
    private static View tile(RecyclerView grid, int position) {
        afterThrottle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the dialog fragment shown under the tag. */
    static View dialog(Activity page, String tag) throws InterruptedException {
        // The dialog fragment is added by a fragment transaction, so it can appear in the manager
        // only after the click that shows it has been processed.
        Walk.await(() -> ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment dialog = ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        // The returned view is the fragment's content, and the callers look up the dialog's
        // buttons and fields in it.
        return dialog.getView();
    }

    private static String userName(String userId) {
        // Gives null once the user row is gone, which is how the delete test checks its result.
        return column("select fsUserName from tbuser where fsUserId = ?", userId);
    }

    private static void fillAccount(View editor, String id, String name, String pwd) {
        ((EditText) editor.findViewById(R.id.et_account_edit_id)).setText(id);
        ((EditText) editor.findViewById(R.id.et_account_edit_name)).setText(name);
        ((EditText) editor.findViewById(R.id.et_account_edit_pwd)).setText(pwd);
    }

    @Test
    public void anAccountAddedOnTheAirPageLogsInWithItsPasswordAndRights() throws Exception {
        Activity settings = openAirPage(R.id.air_set_account);
        // admin, 1001 and the add tile
        RecyclerView accounts = grid(settings, 3);
        // With three tiles, position 2 is the last one, the add tile, which opens an empty editor.
        tile(accounts, 2).performClick();
        View editor = dialog(settings, AccountEditView.TAG);
        fillAccount(editor, "1002", "李四", "4321");
        ((CheckBox) editor.findViewById(R.id.cb_account_edit_bill)).setChecked(true);
        editor.findViewById(R.id.btn_account_edit_confirm).performClick();
        // The grid growing to four tiles is the sign that the save finished, and only then is the
        // database read.
        grid(settings, 4);
        assertEquals("李四", userName("1002"));

        // the app started again: the new account is on the login page and logs in with its password
        PosSession.getInstance().currentUser = null;
        // Two Walk.next hops lead from the boot activity to the login activity.
        Activity login = Walk.next(Walk.next(Robolectric.buildActivity(BootDistribution.class).setup().get()));
        Walk.logIn(login, "李四", "4321");
        // The login activity finishes itself once the login succeeds, and only then is the next
        // activity, HomeActivity, looked up.
        Walk.await(login::isFinishing);
        assertEquals(HomeActivity.class, Walk.next(login).getClass());
        assertEquals("1002", PosSession.getInstance().currentUser.fsUserId);
        assertEquals(0, PosSession.getInstance().currentUser.fiBillAuthority);
    }

    @Test
    public void accountRulesEmptyNameRefusedAccountsEditAndDelete() throws Exception {
        Activity settings = openAirPage(R.id.air_set_account);
        RecyclerView accounts = grid(settings, 3);
        // tiles in id order: 1001 has a delete icon, admin has none
        assertEquals(View.VISIBLE, tile(accounts, 0).findViewById(R.id.iv_item_account_manage_del).getVisibility());
        assertEquals(View.GONE, tile(accounts, 1).findViewById(R.id.iv_item_account_manage_del).getVisibility());

        tile(accounts, 2).performClick();
        View editor = dialog(settings, AccountEditView.TAG);
        // A name of two spaces is refused like an empty one, so the editor trims the name before
        // checking it.
        fillAccount(editor, "1003", "  ", "1");
        editor.findViewById(R.id.btn_account_edit_confirm).performClick();
        assertEquals("请输入账号和名称", ShadowToast.getTextOfLatestToast());
        // Cancelling closes the refused editor, so the next tap opens a fresh dialog under the
        // same tag.
        editor.findViewById(R.id.btn_account_edit_cancel).performClick();

        // edit 1001: its id is fixed, the name changes
        tile(grid(settings, 3), 0).performClick();
        View edit = dialog(settings, AccountEditView.TAG);
        // The editor fills its fields after it is shown, so the test waits for 1001's current name
        // before typing over it.
        Walk.await(() -> "张三".equals(((TextView) edit.findViewById(R.id.et_account_edit_name)).getText().toString()));
        assertTrue(!edit.findViewById(R.id.et_account_edit_id).isEnabled());
        ((EditText) edit.findViewById(R.id.et_account_edit_name)).setText("张三丰");
        edit.findViewById(R.id.btn_account_edit_confirm).performClick();
        // The rename reaches the database asynchronously, so the wait polls the user row itself.
        Walk.await(() -> "张三丰".equals(userName("1001")));
        assertEquals("张三丰", userName("1001"));

        // delete 1001 after confirming
        tile(grid(settings, 3), 0).findViewById(R.id.iv_item_account_manage_del).performClick();
        // The delete icon opens a confirmation dialog under this tag, and its right button
        // confirms.
        View confirm = dialog(settings, "ExecuteDialogFragment");
        confirm.findViewById(R.id.bt_dialog_right).performClick();
        // Dropping from three tiles to two shows the delete finished: admin and the add tile
        // remain.
        grid(settings, 2);
        assertNull(userName("1001"));
    }

    /**
     * Runs the query on mwclient.sqlite with args bound to the ? marks in order. It returns the
     * first column of the first row as a string, or null when no row matches. Numbers come back in
     * text form, for example fiIsCalcPaid 1 reads as "1". The try-with-resources closes the cursor
     * even if reading fails.
     */
    static String column(String sql, String... args) {
        try (android.database.Cursor c = SqlQueryExecutor.getDatabase("mwclient.sqlite").rawQuery(sql, args)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    @Test
    public void paymentMethodsAreAddedAndDeletedButSystemOnesKept() throws Exception {
        Activity settings = openAirPage(R.id.air_set_payment);
        // header, 人民币, 银行卡, 会员储值, the add tile, footer
        RecyclerView payments = grid(settings, 6);
        // Position 1 is 人民币, a system payment, so its tile shows no delete icon.
        assertEquals(View.GONE, tile(payments, 1).findViewById(R.id.iv_item_account_manage_del).getVisibility());
        // Position 4 is the add tile; the click goes to its root layout, which holds the tile's
        // click handler here.
        tile(payments, 4).findViewById(R.id.rlyt_item_account_manage_root).performClick();
        View editor = dialog(settings, PaymentEditView.TAG);
        // the dialog is wide enough for its keys to be tapped
        Walk.await(() -> editor.findViewById(R.id.btn_payment_edit_confirm).getWidth() > 0);
        assertTrue(editor.findViewById(R.id.btn_payment_edit_confirm).getWidth() > 0);
        // Confirming with no name shows the name toast and keeps the dialog open, so the same
        // editor is filled in next.
        editor.findViewById(R.id.btn_payment_edit_confirm).performClick();
        assertEquals("请输入支付方式名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_payment_edit_name)).setText("支付宝");
        ((CheckBox) editor.findViewById(R.id.cb_payment_edit_calc_paid)).setChecked(true);
        editor.findViewById(R.id.btn_payment_edit_confirm).performClick();
        // Seven tiles after the add: the new 支付宝 tile joins the header, the three seeded methods,
        // the add tile and the footer.
        payments = grid(settings, 7);
        assertEquals("1", column("select fiIsCalcPaid from tbpayment where fsPaymentName = ?", "支付宝"));

        // 银行卡 is the shop's own: deleted after confirming
        tile(payments, 2).findViewById(R.id.iv_item_account_manage_del).performClick();
        dialog(settings, "ExecuteDialogFragment").findViewById(R.id.bt_dialog_right).performClick();
        // Back to six tiles once the delete is confirmed, and then the payment row is expected to
        // be gone.
        grid(settings, 6);
        assertNull(column("select fsPaymentId from tbpayment where fsPaymentName = ?", "银行卡"));
    }

    @Test
    public void shopInfoIsSavedToTheShopAndEmptyFieldsRefused() throws Exception {
        Activity settings = openAirPage(R.id.air_set_shop_info);
        EditText name = settings.findViewById(R.id.etShopName);
        assertEquals("示例餐厅", name.getText().toString());
        ((EditText) settings.findViewById(R.id.etShopAddress)).setText(" ");
        Walk.click(settings, R.id.tvShopInfoSave);
        assertEquals("门店名称或者门店店址不可以为空", ShadowToast.getTextOfLatestToast());
        name.setText("小三餐厅");
        ((EditText) settings.findViewById(R.id.etShopAddress)).setText("中山路1号");
        // The save below is the second click on the same view within the throttle window, so the
        // looper is moved past it first.
        afterThrottle();
        Walk.click(settings, R.id.tvShopInfoSave);
        // The shop row is found by Walk.SHOP, the same shop id the app runs with, and the save is
        // asynchronous, hence the wait.
        Walk.await(() -> "小三餐厅".equals(column("select fsShopName from tbshop where fsShopGUID = ?", Walk.SHOP)));
        assertEquals("中山路1号", column("select fsAddr from tbshop where fsShopGUID = ?", Walk.SHOP));
        // The session's shopModel is updated too, not just the table.
        assertEquals("小三餐厅", PosSession.getInstance().shopModel.fsShopName);
    }

    @Test
    public void theScaleSwitchIsKeptInTheHostsExternalSettings() throws Exception {
        Activity settings = openAirPage(R.id.air_set_usb);
        Switch scale = settings.findViewById(R.id.swUsbStatus);
        // The switch's state comes from the queryTHostexternal answer, so the test first waits
        // until BizCenterStandIn has received that route.
        Walk.await(() -> BizCenterStandIn.received.toString().contains("airTShop/queryTHostexternal"));
        // Idling the main looper lets the answer bind to the switch before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the seed registers a scale on host-1
        assertTrue(scale.isChecked());
        scale.setChecked(false);
        // Turning the switch off is expected to write "1" for host-1 and param id 5; the write is
        // asynchronous, hence the wait.
        Walk.await(() -> "1".equals(column("select fsParamValue from tbhostexternal where fsHostId = ? and fsParamId = ?", "host-1", "5")));
        assertEquals("1", column("select fsParamValue from tbhostexternal where fsHostId = ? and fsParamId = ?", "host-1", "5"));
    }

    @Test
    public void theDiscountEditorAddsAndEditsDiscountsWithValidRatesAndUniqueNames() throws Exception {
        // the editor as the Air discount page shows it, over the business center's discounts
        Activity home = Walk.mainScreen();
        // One cache is shared by all three editors, so the duplicate-name check in the second
        // editor sees the discount the first one added.
        DiscountCache cache = new DiscountCache();
        EditDiscountFragment add = new EditDiscountFragment();
        // Passing null as the discount opens the editor to add a new one; the third editor passes
        // an existing one to edit it.
        add.setDiscountData(cache, null);
        DialogHelper.showFragment((BaseActivity2) home, add, "EditDicountDialog");
        View editor = dialog(home, "EditDicountDialog");
        ((EditText) editor.findViewById(R.id.et_edit_discount_name)).setText("九折");
        ((EditText) editor.findViewById(R.id.et_edit_discount_rate)).setText("0");
        editor.findViewById(R.id.btn_edit_discount_save).performClick();
        assertEquals("请输入折扣名称和1-100的折扣率", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_edit_discount_rate)).setText("10");
        editor.findViewById(R.id.btn_edit_discount_save).performClick();
        // the seed's two discounts and the new one
        Walk.await(() -> cache.discounts.size() == 3);
        // The rate is stored as entered, so 10 reads back as "10".
        assertEquals("10", column("select fiDiscountRate from tbdiscount where fsDiscountName = ?", "九折"));

        // a second discount under the same name is refused; editing the first changes its rate
        EditDiscountFragment again = new EditDiscountFragment();
        again.setDiscountData(cache, null);
        DialogHelper.showFragment((BaseActivity2) home, again, "EditDicountDialog2");
        View second = dialog(home, "EditDicountDialog2");
        ((EditText) second.findViewById(R.id.et_edit_discount_name)).setText("九折");
        ((EditText) second.findViewById(R.id.et_edit_discount_rate)).setText("80");
        second.findViewById(R.id.btn_edit_discount_save).performClick();
        // The duplicate is refused, so the cache and the table still hold three discounts.
        assertEquals("折扣名称已存在", ShadowToast.getTextOfLatestToast());
        EditDiscountFragment edit = new EditDiscountFragment();
        // Index 2 is the discount added above, since the seed's two come first in the cache.
        edit.setDiscountData(cache, cache.discounts.get(2));
        DialogHelper.showFragment((BaseActivity2) home, edit, "EditDicountDialog3");
        View third = dialog(home, "EditDicountDialog3");
        assertEquals("九折", ((EditText) third.findViewById(R.id.et_edit_discount_name)).getText().toString());
        ((EditText) third.findViewById(R.id.et_edit_discount_rate)).setText("85");
        third.findViewById(R.id.btn_edit_discount_save).performClick();
        // The edit updates the same row by name, so 85 replaces 10 without adding a fourth
        // discount.
        Walk.await(() -> "85".equals(column("select fiDiscountRate from tbdiscount where fsDiscountName = ?", "九折")));
        assertEquals("85", column("select fiDiscountRate from tbdiscount where fsDiscountName = ?", "九折"));
    }
}

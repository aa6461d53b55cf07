/*
 * Robolectric tests that drive the settings tab of the main screen, open its entries and check
 * what each one leaves behind: preference values, requests recorded in BizCenterStandIn.received,
 * toasts, database rows and started activities. settingsTab builds the starting screen. tap, open,
 * find and confirm move between pages, advancing the main looper so posted work runs before the
 * next assertion. sent, params and changed read the recorded request list while holding the
 * BizCenterStandIn class monitor. Several tests first write rows into mwclient.sqlite with
 * SqliteQuery, so the page opened afterwards reads those rows.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.exteranl.ExteraDeviceFragment;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.backup.RestoreActivity;
import com.raldelor.android.pos.business.setting.TVSettingFragment;
import com.raldelor.android.pos.business.setting.view.AdminConfigFragment;
import com.raldelor.android.pos.business.setting.view.FeedBackFragment;
import com.raldelor.android.pos.business.setting.view.HostManagerFragment;
import com.raldelor.android.pos.business.setting.view.LogSearchFragment;
import com.raldelor.android.pos.business.setting.view.MenuAppraiseFragment;
import com.raldelor.android.pos.business.setting.view.MenuSearchFragment;
import com.raldelor.android.pos.business.setting.view.MenuSearchTableContainerFragment;
import com.raldelor.android.pos.business.setting.view.MessageSettingFragment;
import com.raldelor.android.pos.business.setting.view.PrintManagerFragment;
import com.raldelor.android.pos.business.setting.view.SellOutFragment;
import com.raldelor.android.pos.business.setting.view.TakeOutSettingFragment;
import com.raldelor.android.pos.business.setting.view.USBEleFragment;
import com.raldelor.android.pos.business.setting.view.WechatFastfoodSettingFragment;
import com.raldelor.android.pos.business.sync.component.ShopActivator;
import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import com.raldelor.android.pos.business.sync.view.BizCenterConfigFragment;
import com.raldelor.android.pos.component.dialog.ExecuteDialogFragment;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import standin.cloud.CloudStandIn;
import standin.tv.TvCallerStandIn;
import unnamed.ApiProxyFactory;
import unnamed.DeviceRegistry;
import unnamed.HostBindApi;
import unnamed.NetCallback;
import unnamed.OrderDishUtils;
import unnamed.OrderSyncApi;
import unnamed.PreferenceStore;
import unnamed.ServerUrls2;
import unnamed.SocketCallback;
import unnamed.StateFlags;
import unnamed.SystemConfig;
import unnamed.UsbSerialPort;

/**
 * Each test starts again from settingsTab or the login page. Request checks look at everything
 * recorded under a route, so a test that needs only fresh requests clears
 * BizCenterStandIn.received first.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The Air main screen of a station that is its shop's main host, showing the settings tab. */
    static Activity settingsTab() throws Exception {
        Activity home = Walk.mainScreen();
        // The flag is set before the settings tab is tapped, so the tab is built with it already
        // true.
        StateFlags.setFlag(true);
        tap(home, R.id.main_tab_settings);
        return home;
    }

    /** Taps a view after the click throttle's interval has passed. */
    static void tap(Activity page, int id) {
        // Moving the main looper's clock on by one second lets a tap that comes right after
        // another one get past the click throttle, instead of being dropped as too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Walk.click(page, id);
    }

    /**
     * Same one-second wait as the id version, but for a view the caller has already found, such as
     * a row inside a list.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A disabled control fails here with the message "enabled", rather than later at an
        // assertion about an effect that never happened.
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        // Running the tasks the click posted lets the caller's next assertion see the click's
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a settings entry and returns the page it shows. */
    static <T extends Fragment> T open(Activity home, int entry, Class<T> page) throws InterruptedException {
        tap(home, entry);
        // The wait condition's value is not kept, so the fragment is looked up again below. The
        // assertion gives a failure that names the page class.
        Walk.await(() -> find(home, page) != null);
        T found = find(home, page);
        assertNotNull(page.getSimpleName() + " opened", found);
        return found;
    }

    /** A fragment of the class anywhere on the page (child fragments included). */
    static <T extends Fragment> T find(Activity page, Class<T> cls) {
        // The page must be a FragmentActivity, or the cast throws ClassCastException.
        return find(((FragmentActivity) page).getSupportFragmentManager(), cls);
    }

    /**
     * Searches depth first in getFragments order and returns the first added instance, so a parent
     * match wins over its children. A fragment that is not added is skipped, and so is its whole
     * subtree. For example, the MenuAppraiseFragment inside SellOutFragment is found through
     * SellOutFragment's child manager.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            // Child managers are only searched under added fragments, so a removed page's leftover
            // children are never returned.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        // Null when nothing matches, which the callers' await conditions rely on.
        return null;
    }

    /** Confirms the open message dialog. */
    static void confirm(Activity page) throws InterruptedException {
        // Waits for the dialog to be attached, then looks it up again to press its right-hand
        // button. The tap fails on its enabled check if the button is disabled.
        Walk.await(() -> find(page, ExecuteDialogFragment.class) != null);
        tap(find(page, ExecuteDialogFragment.class).getView().findViewById(R.id.bt_dialog_right));
    }

    /**
     * The view under id must be a TextView, or the cast throws.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * True once any request on the route has been recorded with a params object. A request whose
     * params entry is missing makes params return null, so it does not count.
     */
    static boolean sent(String uri) {
        return params(uri) != null;
    }

    /** The params of the last request the business center received on the route, or null. */
    static JSONObject params(String uri) {
        // The whole list is scanned and the last match is kept, so after two changeSetting
        // requests this returns the params of the second one.
        JSONObject last = null;
        // The scan holds the BizCenterStandIn class monitor, so it cannot overlap with other code
        // that locks the same monitor while changing the list.
        synchronized (BizCenterStandIn.class) {
            for (JSONObject r : BizCenterStandIn.received) {
                if (uri.equals(r.getString("uri"))) {
                    last = r.getJSONObject("params");
                }
            }
        }
        return last;
    }

    @Test
    public void stationsAreListedUnboundAndOneChosenAsBackupSite() throws Exception {
        Activity home = settingsTab();
        // another pad binds station host-2
        AtomicReference<SocketResponse<BindHostResponse>> bound = new AtomicReference<>();
        // Binding through the socket API plays the part of a second pad. Its response is waited
        // for before the page opens, so the host list already holds both stations.
        ApiProxyFactory.createWithCallback(HostBindApi.class, new SocketCallback<BindHostResponse>() {
            @Override
            public void onResponse(SocketResponse<BindHostResponse> response) {
                bound.set(response);
            }
        }).bindHost("host-2", "pad-2");
        Walk.await(() -> bound.get() != null);
        HostManagerFragment page = open(home, R.id.tv_host_manager, HostManagerFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.list_host_manager);
        // Both counts are awaited: the adapter may report two items before the RecyclerView has
        // laid out two child rows, and getChildAt needs the rows.
        Walk.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View own = list.getChildAt(0);
        View other = list.getChildAt(1);
        assertEquals("host-1", text(own, R.id.tv_host_manager_item_hostid));
        assertEquals(home.getString(R.string.setting_host_business), text(own, R.id.tv_host_manager_item_status));
        assertEquals("管理员", text(own, R.id.tv_host_manager_item_waiter));
        // The station's own row cannot be unbound.
        assertFalse(own.findViewById(R.id.tv_host_manager_item_unbind).isEnabled());

        // Choosing the other station as the backup site stores its id, host-2, under preference
        // key 408.
        tap(other.findViewById(R.id.tv_host_manager_item_disaster));
        assertEquals("host-2", PreferenceStore.get(408));

        // Unbinding asks first, and the row shows the unbinding status only after the dialog is
        // confirmed.
        tap(other.findViewById(R.id.tv_host_manager_item_unbind));
        confirm(home);
        // The row is fetched again from the list each time, because the bound row view can be
        // replaced when the list is refreshed.
        Walk.await(() -> home.getString(R.string.setting_host_unbinding).equals(text(list.getChildAt(1), R.id.tv_host_manager_item_status)));
        assertEquals(home.getString(R.string.setting_host_unbinding), text(list.getChildAt(1), R.id.tv_host_manager_item_status));
    }

    @Test
    public void messageTakeoutAndWechatFastFoodOptionsAreKept() throws Exception {
        Activity home = settingsTab();
        MessageSettingFragment messages = open(home, R.id.messageLayout, MessageSettingFragment.class);
        ListView areas = messages.getView().findViewById(R.id.lv_area);
        Walk.await(() -> areas.getAdapter().getCount() == 3);
        // Clicks the third row, position 2, which stores area A2. The sound switch that follows
        // stores "close".
        areas.performItemClick(areas.getAdapter().getView(2, null, areas), 2, 2);
        assertEquals("A2", PreferenceStore.getValue(117));
        tap(messages.getView().findViewById(R.id.msg_setting_sound_sw));
        assertEquals("close", PreferenceStore.getValue(118));

        // Tapping the settings tab again goes back to the entry list before the next page is
        // opened.
        tap(home, R.id.main_tab_settings);
        TakeOutSettingFragment takeout = open(home, R.id.tvTakeOut, TakeOutSettingFragment.class);
        tap(takeout.getView().findViewById(R.id.swMeiTuanTakeOut));
        assertEquals("1", PreferenceStore.getSetting(112, "0"));

        tap(home, R.id.main_tab_settings);
        WechatFastfoodSettingFragment wechat = open(home, R.id.wechat_fastfood_tv, WechatFastfoodSettingFragment.class);
        ((EditText) wechat.getView().findViewById(R.id.wechat_fastfood_number_min_edt)).setText("5");
        ((EditText) wechat.getView().findViewById(R.id.wechat_fastfood_number_max_edt)).setText("50");
        ((EditText) wechat.getView().findViewById(R.id.wechat_fastfood_number_label_edt)).setText("b");
        // The label was typed as "b" and is expected back as "B", so the save stores it in upper
        // case.
        tap(wechat.getView().findViewById(R.id.save_tv));
        // the switch toggled right after the save is uploaded too
        wechat.getView().findViewById(R.id.wechat_fastfood_auto_order_sw).performClick();
        // The condition checks the type as well, since params returns only the latest
        // changeSetting request and the save may also send one.
        Walk.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && sent("monitor/changeSetting")
                && "418".equals(params("monitor/changeSetting").getString("type")));
        assertTrue(sent("monitor/changeSetting"));
        assertEquals("418", params("monitor/changeSetting").getString("type"));
        assertEquals("1", params("monitor/changeSetting").getString("value"));
        assertEquals("5", PreferenceStore.getValue(419));
        assertEquals("50", PreferenceStore.getValue(420));
        // The minimum 5 and maximum 50 are stored under keys 419 and 420.
        assertEquals("B", PreferenceStore.getValue(421));
        tap(wechat.getView().findViewById(R.id.wechat_fastfood_auto_order_sw));
        Walk.await(() -> sent("monitor/changeSetting"));
        assertEquals("418", params("monitor/changeSetting").getString("type"));
    }

    @Test
    public void aDishIsSoldOutFoundBySearchThenRestored() throws Exception {
        Activity home = settingsTab();
        SellOutFragment page = open(home, R.id.tv_setting_appraise, SellOutFragment.class);
        MenuAppraiseFragment menu = find(home, MenuAppraiseFragment.class);
        GridView grid = menu.getView().findViewById(R.id.gv_menu_detail);
        // The sold-out page's menu starts with all eight dishes in the seeded menu.
        Walk.await(() -> grid.getAdapter().getCount() == 8);
        ((EditText) menu.getView().findViewById(R.id.main_menu_fragment_search_input_edt)).setText("GB");
        // The search text "GB" cuts the grid down to one dish, 宫保鸡丁.
        Walk.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("宫保鸡丁", ((SellListModel) grid.getAdapter().getItem(0)).fsItemName);
        // Picking a dish opens the count keyboard. Pressing its E key puts the dish on the
        // sold-out list with 0 portions left.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Walk.await(() -> find(home, CountKeyboardFragment.class) != null);
        tap(find(home, CountKeyboardFragment.class).getView().findViewById(R.id.btn_E));
        ListView soldOut = page.getView().findViewById(R.id.lv_appraise_container);
        Walk.await(() -> soldOut.getAdapter().getCount() == 1);
        View row = soldOut.getAdapter().getView(0, null, soldOut);
        assertEquals("宫保鸡丁(份)", text(row, R.id.appraise_menu_name));
        assertEquals(home.getString(R.string.Left) + "0份", text(row, R.id.appraise_menu_number));
        // the ordering check refuses the dish
        assertTrue(OrderDishUtils.isUnitStockShort(new ArrayMap<>(), 1011, BigDecimal.ONE, "宫保鸡丁"));

        // The row's status control restores the dish. The list empties and the same stock check
        // passes again.
        tap(row.findViewById(R.id.appraise_menu_status));
        Walk.await(() -> soldOut.getAdapter().getCount() == 0);
        assertFalse(OrderDishUtils.isUnitStockShort(new ArrayMap<>(), 1011, BigDecimal.ONE, "宫保鸡丁"));
    }

    @Test
    public void theTablesThatOrderedADishAreFound() throws Exception {
        Activity home = settingsTab();
        // The bills are dated with the session's business date, so the search, which looks at the
        // current day, finds them.
        String today = PosSession.getInstance().businessDate;
        // an open order at table 2 and a paid one at table 3, both with 鱼香肉丝
        SqliteQuery.execute("mwclient.sqlite", "insert into tbsell (fssellno, fsMTableId, fsMTableName, fsMAreaId, fsSellDate, fiBillStatus, fsCreateUserName, fsCreateTime, fiselltype)"
                + " values (?, ?, ?, 'A1', ?, ?, '管理员', ?, 0)", "S1", "T2", "2号桌", today, 1, today + " 12:00:00");
        // S1 has bill status 1 and S2 has status 3. The comment above calls these open and paid.
        // Only S1 is expected back from the search.
        SqliteQuery.execute("mwclient.sqlite", "insert into tbsell (fssellno, fsMTableId, fsMTableName, fsMAreaId, fsSellDate, fiBillStatus, fsCreateUserName, fsCreateTime, fiselltype)"
                + " values (?, ?, ?, 'A1', ?, ?, '管理员', ?, 0)", "S2", "T3", "3号桌", today, 3, today + " 11:00:00");
        // Both bills get one line of dish 102, unit 1021, so the dish alone does not tell the two
        // tables apart.
        for (String sellNo : new String[]{"S1", "S2"}) {
            SqliteQuery.execute("mwclient.sqlite", "insert into tbsellorderitem (fsSellNo, fsseq, fiItemCd, fiOrderUintCd, fsItemName) values (?, '1', 102, 1021, '鱼香肉丝')", sellNo);
        }
        MenuSearchTableContainerFragment page = open(home, R.id.tv_menu_search_table, MenuSearchTableContainerFragment.class);
        GridView dishes = find(home, MenuSearchFragment.class).getView().findViewById(R.id.gv_menu_detail);
        Walk.await(() -> dishes.getAdapter().getCount() == 8);
        // The position of dish 102 is found in the grid. If no dish has that code it stays -1, and
        // the getView call below fails the test.
        int position = -1;
        for (int i = 0; i < dishes.getAdapter().getCount(); i++) {
            if (((SellListModel) dishes.getAdapter().getItem(i)).fiItemCd == 102) {
                position = i;
            }
        }
        dishes.performItemClick(dishes.getAdapter().getView(position, null, dishes), position, position);
        ListView tables = page.getView().findViewById(R.id.menuTableListView);
        Walk.await(() -> tables.getAdapter().getCount() > 0);
        // One row is expected, which shows that the paid bill at table 3 is left out.
        assertEquals(1, tables.getAdapter().getCount());
        View row = tables.getAdapter().getView(0, null, tables);
        assertEquals("2号桌", text(row, R.id.tvTableNo));
        // The row shows area A1 by its name, 大厅, not by its id.
        assertEquals("大厅", text(row, R.id.tvMareaid));
        assertTrue(text(page.getView(), R.id.tvTitleMenu).endsWith("鱼香肉丝"));
    }

    @Test
    public void adminConfigUnlocksATableAndRebindsTheShop() throws Exception {
        Activity home = settingsTab();
        // the station was activated with the cloud, which has since registered the shop afresh
        AtomicReference<NetResponse> activated = new AtomicReference<>();
        // The station is activated with the cloud before the shop is registered again, so the
        // rebind later in the test runs against a shop the cloud knows.
        ShopActivator.activate(home, Walk.SHOP, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                activated.set(response);
            }
        });
        Walk.await(() -> activated.get() != null);
        CloudStandIn.addShop(Walk.SHOP);
        AdminConfigFragment page = open(home, R.id.tv_config, AdminConfigFragment.class);
        NiceSpinner tables = page.getView().findViewById(R.id.tvTable);
        Walk.await(() -> tables.getAdapter() != null);
        // The table spinner has six entries.
        assertEquals(6, tables.getAdapter().getCount());
        // Clearing the table sends mandatoryUnLockTable for T1, which is the table selected by
        // default, and a toast reports it unlocked.
        tap(page.getView().findViewById(R.id.clear_table));
        Walk.await(() -> sent("systemSetting/mandatoryUnLockTable"));
        assertEquals("T1", params("systemSetting/mandatoryUnLockTable").getString("fsTableId"));
        assertEquals("桌台1号桌已解锁", ShadowToast.getTextOfLatestToast());

        // The rebind button is waited for until it is enabled, since tap fails on a disabled view.
        Walk.await(() -> page.getView().findViewById(R.id.again_bind_host).isEnabled());
        tap(page.getView().findViewById(R.id.again_bind_host));
        confirm(home);
        // Confirming the rebind empties preference 104.
        assertTrue(PreferenceStore.get(104).isEmpty());
        Activity boot = Walk.next(home);
        // The activity that the next screen starts is ActiveBizCenterActivity.
        assertEquals(ActiveBizCenterActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStationsDataIsBackedUpAndRestoredFromTheAdminSettings() throws Exception {
        Activity home = settingsTab();
        AdminConfigFragment admin = open(home, R.id.tv_config, AdminConfigFragment.class);
        // The backup entry starts an activity through an Intent. Resolving it with the package
        // manager checks the target that the manifest gives.
        tap(admin.getView().findViewById(R.id.backup_host));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ResolveInfo target = home.getPackageManager().resolveActivity(intent, 0);
        assertEquals(RestoreActivity.class.getName(), target.activityInfo.name);
        Activity restore = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
        tap(restore, R.id.restore_backup);
        Walk.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已备份"));
        // The shop name is changed after the backup, so restoring must bring back the seeded name,
        // 示例餐厅.
        SqliteQuery.execute("mwclient.sqlite", "update tbshop set fsShopName = ?", "备份后改的店名");
        tap(restore, R.id.restore_start);
        Walk.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已恢复"));
        // The toast must report a positive whole number of data files, written without a leading
        // zero.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("已恢复 [1-9]\\d* 个数据文件"));
        assertEquals("示例餐厅", SqliteQuery.querySingle("mwclient.sqlite", "select fsShopName from tbshop"));
    }

    @Test
    public void theBusinessCenterAddressIsChangedAndUsed() throws Exception {
        Activity home = settingsTab();
        BizCenterConfigFragment page = open(home, R.id.tv_set_connect, BizCenterConfigFragment.class);
        EditText ip = page.getView().findViewById(R.id.et_center_ip);
        assertEquals("127.0.0.1", ip.getText().toString());
        // An empty address is refused with a toast, and the stored address under key 801 stays
        // 127.0.0.1.
        ip.setText("");
        tap(page.getView().findViewById(R.id.bt_center_set));
        assertEquals(home.getString(R.string.ip_address_null), ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1", PreferenceStore.get(801));

        ip.setText("localhost");
        tap(page.getView().findViewById(R.id.bt_center_set));
        assertEquals("localhost", PreferenceStore.get(801));
        // Clearing the recorded list means the host status request checked below must come from
        // the page opened after the change.
        BizCenterStandIn.received.clear();
        tap(home, R.id.main_tab_settings);
        open(home, R.id.tv_host_manager, HostManagerFragment.class);
        Walk.await(() -> sent("monitor/get_host_status_info"));
        assertTrue(sent("monitor/get_host_status_info"));
    }

    @Test
    public void theOperationLogSearchOffersTheShopsTablesStationsAndStaff() throws Exception {
        Activity home = settingsTab();
        LogSearchFragment page = open(home, R.id.tv_contronl_msg, LogSearchFragment.class);
        NiceSpinner hosts = page.getView().findViewById(R.id.tvHost);
        NiceSpinner tables = page.getView().findViewById(R.id.tvTable);
        NiceSpinner waiters = page.getView().findViewById(R.id.tvWaiterName);
        Walk.await(() -> hosts.getAdapter() != null);
        // The spinners hold seven table entries and three each for hosts and waiters. The host
        // spinner starts on "无条件".
        assertEquals(7, tables.getAdapter().getCount());
        assertEquals(3, hosts.getAdapter().getCount());
        assertEquals(3, waiters.getAdapter().getCount());
        assertEquals("无条件", hosts.getText().toString());
        // Tapping the spinner opens its drop-down. Clicking position 2 there picks host-2, which
        // also becomes the page's hostFilter.
        tap(hosts);
        hosts.listView.performItemClick(null, 2, 2);
        assertEquals("host-2", hosts.getText().toString());
        assertEquals("host-2", page.hostFilter);
    }

    /** Whether the business center received a change of that setting. */
    static boolean changed(String paramType) {
        synchronized (BizCenterStandIn.class) {
            // Matches on the params key paramType, not on the type key that the params checks
            // read.
            return BizCenterStandIn.received.stream().anyMatch(r -> "monitor/changeSetting".equals(r.getString("uri"))
                    && paramType.equals(r.getJSONObject("params").getString("paramType")));
        }
    }

    @Test
    public void theCashBoxIsOpenedThroughTheBusinessCenter() throws Exception {
        Activity home = settingsTab();
        tap(home, R.id.tvOpenBox);
        Walk.await(() -> sent("billDriver/openMoneybox"));
        // The cash box request is checked together with the permission check sent under program
        // detail id bnOpenBox.
        assertEquals("bnOpenBox", params("permission/checkPermission").getString("fsProgDtlId"));
        assertTrue(sent("billDriver/openMoneybox"));
    }

    @Test
    public void aSwitchIsStoredByTheBusinessCenterAndComesBackWithDataSync() throws Exception {
        Activity home = settingsTab();
        // Option 316 starts enabled. After the toggle is sent and data sync finishes, it reads
        // disabled, so the synced data carries the business center's stored value.
        assertTrue(SystemConfig.isOption316Enabled());
        tap(home.findViewById(R.id.switch_setting_report));
        // a second switch toggled right after the first is stored too
        home.findViewById(R.id.switch_setting_rapid_auto).performClick();
        Walk.await(() -> changed("316") && changed("134"));
        assertTrue(changed("316"));
        assertTrue(changed("134"));
        tap(home, R.id.tv_setting_data_synch);
        Walk.await(() -> "数据同步完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SystemConfig.isOption316Enabled());
    }

    @Test
    public void theTvCallerIsSetUpAndCalled() throws Exception {
        // The caller's listener is started before the screen is built, so the test call made later
        // has somewhere to go.
        TvCallerStandIn.start();
        Activity home = settingsTab();
        // Granting overlay permission before the switch is tapped lets the switch turn the TV
        // option on. The TV settings row then becomes visible.
        ShadowSettings.setCanDrawOverlays(true);
        tap(home.findViewById(R.id.switch_setting_open_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_setting_tv).getVisibility());
        Walk.await(() -> sent("monitor/changeSetting"));
        assertEquals("1", params("monitor/changeSetting").getString("value"));
        TVSettingFragment page = open(home, R.id.rl_setting_tv, TVSettingFragment.class);
        String[] octets = {"127", "0", "0", "1"};
        int[] fields = {R.id.et_local_net_1, R.id.et_local_net_2, R.id.et_local_net_3, R.id.et_local_net_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) page.getView().findViewById(fields[i])).setText(octets[i]);
        }
        tap(page.getView().findViewById(R.id.btn_ip_save));
        Walk.await(() -> "127.0.0.1".equals(params("monitor/changeSetting").getString("value")));
        assertEquals("415", params("monitor/changeSetting").getString("type"));
        tap(page.getView().findViewById(R.id.btn_callNo_test));
        Walk.await(() -> !TvCallerStandIn.calls.isEmpty());
        JSONObject call = TvCallerStandIn.calls.get(0);
        assertEquals("tvcall/callnum", call.getString("uri"));
        // The test call reaches the caller on route tvcall/callnum with number AD09, and a toast
        // says the command was sent.
        assertEquals("AD09", call.getJSONObject("params").getString("num"));
        assertEquals(home.getString(R.string.setting_shout_tv_command_send_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTvAddressWithAMissingPartIsRefused() throws Exception {
        // Preference 413 is set to "1" before the screen is built, so the TV row is already
        // visible without using the switch.
        PreferenceStore.put(413, "1");
        Activity home = settingsTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_setting_tv).getVisibility());
        TVSettingFragment page = open(home, R.id.rl_setting_tv, TVSettingFragment.class);
        ((EditText) page.getView().findViewById(R.id.et_local_net_1)).setText("192");
        ((EditText) page.getView().findViewById(R.id.et_local_net_2)).setText("168");
        ((EditText) page.getView().findViewById(R.id.et_local_net_4)).setText("9");
        // The third address part is left empty, so saving is refused with the address-error toast
        // and no changeSetting request is sent.
        tap(page.getView().findViewById(R.id.btn_ip_save));
        assertEquals(home.getString(R.string.setting_input_ip_address_error), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("monitor/changeSetting"));
    }

    /** Plugs a USB-serial electronic scale into the pad. */
    static void plugInScale(Activity page) {
        // One configuration with one communications-class interface. plugInScale builds a device
        // that offers a serial interface.
        UsbConfiguration config = new UsbConfiguration(1, "scale", 0, 50);
        config.setInterfaces(new Parcelable[]{new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_COMM, 0, 0)});
        UsbDevice scale = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1a86, 0x7523, 0, 0, 0, "QinHeng", "USB-Serial", "1.0",
                new UsbConfiguration[]{config}, "0001", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // The device is added with permission already granted, so the app can open it without a
        // permission prompt.
        shadowOf((UsbManager) page.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(scale, true);
    }

    @Test
    public void theScaleIsConnectedAndItsWeightShown() throws Exception {
        Activity home = settingsTab();
        plugInScale(home);
        USBEleFragment page = open(home, R.id.tv_ele_manager, USBEleFragment.class);
        RecyclerView protocols = page.getView().findViewById(R.id.recyclerViewUSB);
        TextView state = page.getView().findViewById(R.id.tvUSBConnect);
        // The page must list exactly one protocol row and show the connected-state text before the
        // weight is read.
        Walk.await(() -> protocols.getChildCount() == 1 && home.getString(R.string.setting_usbele_connect_ringht).equals(state.getText().toString()));
        View row = protocols.getChildAt(0);
        assertEquals("通用协议", text(row, R.id.tvName));
        // The same frame, "=001.25X", is fed seven times. The row's number field then shows
        // 001.25.
        for (int i = 0; i < 7; i++) {
            UsbSerialPort.feed("=001.25X".getBytes());
        }
        Walk.await(() -> "001.25".equals(text(row, R.id.tvNumber)));
        assertEquals("001.25", text(row, R.id.tvNumber));
        // Confirming on the protocol row saves the scale setup and turns the enable switch on,
        // which the next await waits for.
        tap(row.findViewById(R.id.tvUsbConfirm));
        assertEquals(home.getString(R.string.setting_save_config_usbEle_sucess), ShadowToast.getTextOfLatestToast());

        Switch enabled = page.getView().findViewById(R.id.swUsbStatus);
        Walk.await(enabled::isChecked);
        // Switching the scale off sends replaceTHostexternal, and the registry then has no scale
        // for host-1.
        tap(enabled);
        Walk.await(() -> sent("airTShop/replaceTHostexternal"));
        assertNull(DeviceRegistry.findScaleDevice("host-1"));
    }

    @Test
    public void externalDevicesListTheScaleAndTheStations() throws Exception {
        Activity home = settingsTab();
        plugInScale(home);
        ExteraDeviceFragment page = open(home, R.id.tvExteraDevice, ExteraDeviceFragment.class);
        RecyclerView devices = page.getView().findViewById(R.id.rlDevice);
        // Three rows: the scale comes first with its product name, and the third row is reached
        // over the local network.
        Walk.await(() -> devices.getChildCount() == 3);
        assertEquals("电子秤", text(devices.getChildAt(0), R.id.tvDeviceTypeItem));
        assertEquals("USB-Serial", text(devices.getChildAt(0), R.id.tvDeviceNameItem));
        assertEquals("局域网", text(devices.getChildAt(2), R.id.tvDeviceWayItem));
    }

    /** A paid bill of today, settled with one payment. */
    static void paidBill(String sellNo, String amount, String paymentId, String paymentName) {
        String today = PosSession.getInstance().businessDate;
        SqliteQuery.execute("mwclient.sqlite", "insert into tbsell (fssellno, fsSellDate, fiBillStatus, fdExpAmt, fdRealAmt, fsCheckEndTime, fsUpdateUserName, fiSelected)"
                + " values (?, ?, 3, ?, ?, ?, '管理员', 0)", sellNo, today, amount, amount, today + " 12:30:00");
        SqliteQuery.execute("mwclient.sqlite", "insert into tbsellreceive (fssellno, fiseq, fspaymentid, fspaymentname, fdReceMoney, fsSellDate) values (?, 1, ?, ?, ?, ?)",
                sellNo, paymentId, paymentName, amount, today);
    }

    @Test
    public void billsOfTheDayAreOptimizedAndUploaded() throws Exception {
        Activity home = settingsTab();
        // The two bills total 38 + 50 = 88, which the statistics line reports as two bills and 88
        // received.
        paidBill("B1", "38", "10001", "人民币");
        paidBill("B2", "50", "20001", "银行卡");
        // the shop has bought the bill service
        SqliteQuery.execute("mwclient.sqlite", "update tbshopservice set fiStatus = 1 where fiServiceId = ?", 1002);
        tap(home, R.id.main_tab_tables);
        tap(home, R.id.main_tab_settings);
        tap(home, R.id.tv_setting_opt_bill);
        Activity page = Walk.next(home);
        RecyclerView bills = page.findViewById(R.id.tb_bill_opt_content);
        Walk.await(() -> bills.getChildCount() == 2);
        assertTrue(text(page.getWindow().getDecorView(), R.id.tv_bill_opt_statistics).startsWith("总单数2笔，实收总金额88"));
        // Only the second row, B2, is checked, so the optimize request's billNoList is exactly
        // ["B2"].
        tap(bills.getChildAt(1).findViewById(R.id.cb_item_bill_opt_check));
        tap(page.findViewById(R.id.btn_bill_filter_optimize));
        Walk.await(() -> sent("billOpt/optimize"));
        assertEquals(Arrays.asList("B2"), params("billOpt/optimize").getJSONArray("billNoList"));
        // The dismiss filter then lists only the optimized bill, B2.
        tap(page.findViewById(R.id.rbtn_bill_filter_type_dismiss));
        Walk.await(() -> bills.getChildCount() == 1);
        assertEquals("B2", text(bills.getChildAt(0), R.id.tv_item_bill_opt_order_id));

        // Uploading asks for confirmation first. The upload's finish is shown by the toast "上传完成".
        tap(page.findViewById(R.id.btn_bill_filter_upload));
        confirm(page);
        Walk.await(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billOptimizeIsOfferedOnlyWithTheShopServiceAndToBillManagers() throws Exception {
        Activity home = settingsTab();
        // The entry stays hidden until service 1002 is on and the tab is rebuilt.
        assertEquals(View.GONE, home.findViewById(R.id.tv_setting_opt_bill).getVisibility());
        SqliteQuery.execute("mwclient.sqlite", "update tbshopservice set fiStatus = 1 where fiServiceId = ?", 1002);
        tap(home, R.id.main_tab_tables);
        tap(home, R.id.main_tab_settings);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_setting_opt_bill).getVisibility());

        Activity login = Walk.loginPage();
        // The service is on again for this login, so the hidden entry below depends on the user
        // who logs in.
        SqliteQuery.execute("mwclient.sqlite", "update tbshopservice set fiStatus = 1 where fiServiceId = ?", 1002);
        Walk.logIn(login, "张三", "1001");
        Walk.await(login::isFinishing);
        Activity other = Walk.next(login);
        tap(other, R.id.main_tab_settings);
        assertEquals(View.GONE, other.findViewById(R.id.tv_setting_opt_bill).getVisibility());
    }

    @Test
    public void feedbackOpensTheFeedbackSite() throws Exception {
        Activity home = settingsTab();
        FeedBackFragment page = open(home, R.id.tvFeedBack, FeedBackFragment.class);
        WebView web = page.getView().findViewById(R.id.wvFeedBack);
        // The feedback page's web view is checked for the last URL it loaded.
        assertEquals("http://feedback.example/H5/Bfeed_back2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theDeveloperPagePointsTheAppAtAService() throws Exception {
        Activity home = settingsTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.dev).getVisibility());
        tap(home, R.id.dev);
        Activity dev = Walk.next(home);
        // The saved base URL must match the typed text exactly, trailing slash included, and the
        // toast repeats it.
        String url = CloudStandIn.start() + "/";
        Walk.type(dev, R.id.dev_url_input, url);
        tap(dev, R.id.dev_save_url);
        assertEquals(url, ServerUrls2.getBaseUrl());
        assertEquals("当前地址: " + url, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrintersPageKeepsTheLabelPrinterSetting() throws Exception {
        Activity home = settingsTab();
        PrintManagerFragment page = open(home, R.id.tv_printer_manager, PrintManagerFragment.class);
        // The label printer section shows with reverse printing off. Turning it on sends setting
        // 412 with value 1.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.viewTscPrinterSetting).getVisibility());
        Switch reverse = page.getView().findViewById(R.id.switch_tsc_reverse);
        assertFalse(reverse.isChecked());
        tap(reverse);
        Walk.await(() -> sent("monitor/changeSetting"));
        assertEquals("412", params("monitor/changeSetting").getString("type"));
        assertEquals("1", params("monitor/changeSetting").getString("value"));
    }

    /** Another pad leaves two portions of 鱼香肉丝. */
    static void twoPortionsLeft() throws InterruptedException {
        // Sells out unit 1021 of dish 102 with two portions left and status 2. It is sent through
        // the order sync API with no callback, then waited for until the business center records
        // it.
        SellOutViewModel limited = new SellOutViewModel();
        limited.fiItemCd = 102;
        limited.fiOrderUintCd = 1021;
        limited.fdInvQty = new BigDecimal(2);
        limited.fiStatus = 2;
        ApiProxyFactory.createWithCallback(OrderSyncApi.class, null).updateSellOut(limited);
        Walk.await(() -> sent("ordersync/updateSellOut"));
    }

    @Test
    public void dishesSoldOutElsewhereCannotBeOrderedBeyondWhatIsLeft() throws Exception {
        Activity login = Walk.loginPage();
        // The sell-out is sent before login, so login must load it. The cached count for unit 1021
        // is awaited until it reads 2.
        twoPortionsLeft();
        Walk.logIn(login, "管理员", "123");
        Walk.await(() -> PosSession.getInstance().getCachedInt(1021) == 2);
        ArrayMap<Integer, BigDecimal> ordered = new ArrayMap<>();
        // With nothing ordered yet, two portions fit the two left.
        assertFalse(OrderDishUtils.isUnitStockShort(ordered, 1021, new BigDecimal(2), "鱼香肉丝"));
        ordered.put(1021, BigDecimal.ONE);
        // With one portion already ordered, another two would make three of the two left, so the
        // order is refused and the toast names the dish and what remains.
        assertTrue(OrderDishUtils.isUnitStockShort(ordered, 1021, new BigDecimal(2), "鱼香肉丝"));
        assertEquals("鱼香肉丝剩余[2份]沽清不足,请与顾客重新确认菜品", ShadowToast.getTextOfLatestToast());
        // Unit 1011 has no sell-out here, so even ten portions pass.
        assertFalse(OrderDishUtils.isUnitStockShort(ordered, 1011, BigDecimal.TEN, "宫保鸡丁"));
    }
}

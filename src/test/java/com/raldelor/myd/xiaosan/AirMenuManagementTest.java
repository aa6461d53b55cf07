/*
 * Drives the menu, package, ask, table and WeChat order pages, and reuses AirManagementTest's
 * navigation, dialog and column helpers. Each test edits through the page's own fields and
 * buttons, then checks what the order side reads. orderable reloads PosSession's menu types and
 * scans them by name, PackageMenuLoader gives a package's groups, and asksOf builds a NoteSelector
 * for one order line. The list helpers wait for a ListView's adapter count, and pick and rowText
 * work on row views built fresh from the adapter, so nothing needs laying out. The WeChat test
 * sets static map fixtures before opening its page and clears them afterwards.
 */
package com.raldelor.myd.xiaosan;

import static com.raldelor.myd.xiaosan.AirManagementTest.afterThrottle;
import static com.raldelor.myd.xiaosan.AirManagementTest.column;
import static com.raldelor.myd.xiaosan.AirManagementTest.dialog;
import static com.raldelor.myd.xiaosan.AirManagementTest.openAirPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.raldelor.android.pos.air.business.ask.manager.dialog.ChooseMenuClsView;
import com.raldelor.android.pos.air.business.main.HomeActivity;
import com.raldelor.android.pos.air.business.netorder.AirLocationView;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.raldelor.android.pos.db.business.menu.bean.MenuPackageGroup;
import unnamed.NoteSelector;
import unnamed.PackageMenuLoader;

/** Air management pages for the menu, packages, asks, tables and WeChat order settings. */
@RunWith(RobolectricTestRunner.class)
public class AirMenuManagementTest {

    /** The list once it shows the given number of rows. */
    private static ListView list(Activity page, int id, int rows) throws InterruptedException {
        ListView list = page.findViewById(id);
        // The lists are filled by background loads, so the wait covers a missing adapter and a
        // count that has not reached rows yet.
        Walk.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    private static String rowText(ListView list, int position) {
        // The row is built anew with no convertView and read as a TextView, so this works only
        // where the adapter's rows are plain TextViews.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        // The click goes straight to the list's item-click listener with a freshly built row, and
        // position is also passed as the row id, so no layout pass is needed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The order screen's menu item of that name, as PosSession loads the menu. */
    private static MenuItem orderable(String name) {
        // The menu is reloaded before every lookup, so dishes saved or deleted a moment ago are
        // reflected.
        PosSession.getInstance().reloadMenuTypes();
        for (MenuTypeBean type : PosSession.getInstance().menuTypes) {
            for (MenuItem item : type.menuList) {
                if (item.name.equals(name)) {
                    return item;
                }
            }
        }
        // Null when no category holds a dish of that name, which the delete test relies on.
        return null;
    }

    @Test
    public void aCategoryAndADishAddedOnTheMenuPageAreOnTheOrderScreensMenu() throws Exception {
        Activity settings = openAirPage(R.id.air_set_menu);
        // The seed has four categories, and the dish list shows the four dishes of the category
        // that is open first.
        list(settings, R.id.lv_air_menu_cls, 4);
        list(settings, R.id.lv_air_menu_item, 4);
        Walk.type(settings, R.id.et_air_menu_cls_name, "主食");
        Walk.click(settings, R.id.tv_air_menu_cls_add);
        // The new category is fifth, at position 4, and picking it shows its dishes in the dish
        // list, none so far.
        pick(list(settings, R.id.lv_air_menu_cls, 5), 4);
        list(settings, R.id.lv_air_menu_item, 0);
        Walk.type(settings, R.id.et_air_menu_item_name, "扬州炒饭");
        Walk.type(settings, R.id.et_air_menu_item_unit, "盘");
        Walk.type(settings, R.id.et_air_menu_item_price, "18");
        Walk.click(settings, R.id.tv_air_menu_item_add);
        list(settings, R.id.lv_air_menu_item, 1);

        MenuItem dish = orderable("扬州炒饭");
        assertNotNull("the new dish is on the order screen's menu", dish);
        // The dish's category is found through menuTypeMap by its categoryCode, so this checks the
        // dish is filed under the new category.
        assertEquals("主食", PosSession.getInstance().menuTypeMap.get(dish.categoryCode).fsMenuClsName);
        assertEquals("盘", dish.currentUnit.fsOrderUint);
        // compareTo ignores scale, so a stored 18.00 still equals 18.
        assertEquals(0, dish.currentUnit.fdSalePrice.compareTo(new java.math.BigDecimal(18)));
    }

    @Test
    public void menuRulesEmptyNamesRefusedDishesEditedAndDeleted() throws Exception {
        Activity settings = openAirPage(R.id.air_set_menu);
        list(settings, R.id.lv_air_menu_item, 4);
        // A category name of one space is refused like an empty one.
        Walk.type(settings, R.id.et_air_menu_cls_name, " ");
        Walk.click(settings, R.id.tv_air_menu_cls_add);
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        Walk.type(settings, R.id.et_air_menu_item_name, "");
        Walk.click(settings, R.id.tv_air_menu_item_add);
        assertEquals("请输入菜品名称、单位和价格", ShadowToast.getTextOfLatestToast());

        // 宫保鸡丁 renamed and priced anew, then 鱼香肉丝 deleted
        pick(list(settings, R.id.lv_air_menu_item, 4), 0);
        assertEquals("宫保鸡丁", ((EditText) settings.findViewById(R.id.et_air_menu_item_name)).getText().toString());
        Walk.type(settings, R.id.et_air_menu_item_name, "宫爆鸡丁");
        Walk.type(settings, R.id.et_air_menu_item_price, "40");
        Walk.click(settings, R.id.tv_air_menu_item_save);
        ListView dishes = settings.findViewById(R.id.lv_air_menu_item);
        // the page reloads the category's dishes once the business center has saved it
        Walk.await(() -> dishes.getAdapter().getCount() == 4 && rowText(dishes, 0).equals("宫爆鸡丁 40/份"));
        assertEquals("宫爆鸡丁 40/份", rowText(dishes, 0));
        // The price is stored as the text 40, with no decimals.
        assertEquals("40", column("select fdSalePrice from tbmenuitemuint where fiItemCd = 101"));
        // Position 1 is 鱼香肉丝; picking it selects it for the delete button.
        pick(dishes, 1);
        Walk.click(settings, R.id.tv_air_menu_item_delete);
        // Three rows remain, and the order screen's menu no longer holds the dish.
        list(settings, R.id.lv_air_menu_item, 3);
        assertNull(orderable("鱼香肉丝"));
    }

    @Test
    public void dishesPickedForAPackageGroupAreThePackagesChoices() throws Exception {
        Activity settings = openAirPage(R.id.air_set_package);
        // the seed holds 双人套餐; the new package comes after it
        list(settings, R.id.lv_air_package, 1);
        Walk.type(settings, R.id.et_air_package_name, "双人餐");
        Walk.type(settings, R.id.et_air_package_price, "88");
        Walk.click(settings, R.id.tv_air_package_add);
        // The new package is at position 1, and picking it lets groups be added to it.
        pick(list(settings, R.id.lv_air_package, 2), 1);
        // Adding a group with an empty name is refused, which the toast confirms.
        Walk.click(settings, R.id.tv_air_package_setside_add);
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        Walk.type(settings, R.id.et_air_package_setside_name, "主菜");
        Walk.type(settings, R.id.et_air_package_setside_qty, "1");
        Walk.click(settings, R.id.tv_air_package_setside_add);

        // the set-side editor: every dish of the menu, two of them picked
        ListView dishes = list(settings, R.id.mMenuRecyclerView, 11);
        // Rows 0 and 2 are built anew and clicked directly, which toggles them through their own
        // click handlers; the counter then reads 2.
        dishes.getAdapter().getView(0, null, dishes).performClick();
        dishes.getAdapter().getView(2, null, dishes).performClick();
        assertEquals("已选择2个", ((TextView) settings.findViewById(R.id.tvMenuChoiceNumber)).getText().toString());
        // Moves past the throttle so the confirm click right after it is not dropped.
        afterThrottle();
        Walk.click(settings, R.id.mConfirmBtn);
        ListView groups = list(settings, R.id.lv_air_package_setside, 1);
        // the page reloads the groups once the business center has saved them
        Walk.await(() -> groups.getAdapter().getCount() == 1 && rowText(groups, 0).equals("主菜(1): 宫保鸡丁,红烧肉"));
        assertEquals("主菜(1): 宫保鸡丁,红烧肉", rowText(groups, 0));

        // the order screen's package data
        MenuItem pack = orderable("双人餐");
        assertNotNull(pack);
        assertTrue(pack.supportPackage());
        // loadPackageGroups maps each package's item id to its groups, and this package has a
        // single group with both picked dishes.
        SparseArray<MenuPackageGroup> packGroups = PackageMenuLoader.loadPackageGroups(Walk.SHOP).get(pack.itemID);
        assertEquals("主菜", packGroups.valueAt(0).name);
        assertEquals(2, packGroups.valueAt(0).itemList.size());

        // a long press deletes the group
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0);
        list(settings, R.id.lv_air_package_setside, 0);
        // Once its only group is deleted, the package has no entry in the loaded groups at all.
        assertNull(PackageMenuLoader.loadPackageGroups(Walk.SHOP).get(pack.itemID));
    }

    @Test
    public void anAskGroupForACategoryOffersItsAsksToThatCategorysDishes() throws Exception {
        Activity settings = openAirPage(R.id.air_set_ask);
        // the page opens on the seed's group 要求 (for 热菜's dishes), its name in the field
        list(settings, R.id.lv_air_ask_group, 1);
        // An empty group name is refused before the chooser is opened.
        Walk.type(settings, R.id.et_air_ask_group_name, "");
        Walk.click(settings, R.id.tv_air_ask_group_add);
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        Walk.type(settings, R.id.et_air_ask_group_name, "口味");
        Walk.click(settings, R.id.tv_air_ask_group_cls);
        View chooser = dialog(settings, ChooseMenuClsView.TAG);
        ListView categories = chooser.findViewById(R.id.menu_cls_lv);
        // The chooser lists three categories.
        assertEquals(3, categories.getAdapter().getCount());
        // 热菜 comes ticked from 要求: untick it, tick 饮品
        pick(categories, 0);
        // After unticking 热菜 and ticking 饮品, one category is chosen, which the label below shows
        // as (1).
        pick(categories, 2);
        // The confirm tap in the chooser follows the ticks directly, so the throttle window is
        // passed first.
        afterThrottle();
        chooser.findViewById(R.id.air_choose_menu_cls_confirm_tv).performClick();
        assertEquals("适用分类(1)", ((TextView) settings.findViewById(R.id.tv_air_ask_group_cls)).getText().toString());
        Walk.click(settings, R.id.tv_air_ask_group_add);
        // The new group 口味 is at position 1; picking it makes the ask below belong to it.
        pick(list(settings, R.id.lv_air_ask_group, 2), 1);
        Walk.type(settings, R.id.et_air_ask_name, "少冰");
        Walk.click(settings, R.id.tv_air_ask_add);
        list(settings, R.id.lv_air_ask, 1);

        // on the order screen the drinks offer it, the hot dishes don't
        assertEquals(Collections.singletonList("少冰"), asksOf("可乐"));
        assertFalse(asksOf("宫保鸡丁").contains("少冰"));
    }

    /** The asks the order screen's note selector offers for one order line of the dish. */
    private static java.util.List<String> asksOf(String dishName) {
        // The order screen's dish is cloned and prepared as one line of quantity 1 before being
        // handed to the selector.
        MenuItem line = orderable(dishName).clone();
        line.init(1, false);
        ArrayList<MenuItem> lines = new ArrayList<>();
        lines.add(line);
        // An empty list of existing notes, so no note starts out chosen.
        NoteSelector selector = new NoteSelector(lines, new ArrayList<NoteItemModel>(), false);
        // The test reads noteItems only after setSelecting(true) has been called.
        selector.setSelecting(true);
        ArrayList<String> names = new ArrayList<>();
        for (NoteItemModel note : selector.noteItems) {
            names.add(note.name);
        }
        return names;
    }

    @Test
    public void aTableAddedOnTheTablePageShowsOnTheTablesTab() throws Exception {
        Activity settings = openAirPage(R.id.air_set_table);
        // The seed has two areas and, in the area shown first, four tables.
        list(settings, R.id.lv_air_area, 2);
        list(settings, R.id.lv_air_table, 4);
        Walk.click(settings, R.id.tv_air_table_add);
        // Adding with an empty name is refused before anything is typed.
        assertEquals("请输入桌台名称", ShadowToast.getTextOfLatestToast());
        Walk.type(settings, R.id.et_air_table_name, "5号桌");
        Walk.type(settings, R.id.et_air_table_seats, "8");
        Walk.click(settings, R.id.tv_air_table_add);
        ListView tableList = list(settings, R.id.lv_air_table, 5);
        // the new table renamed with the save button
        pick(tableList, 4);
        Walk.type(settings, R.id.et_air_table_name, "6号桌");
        Walk.click(settings, R.id.tv_air_table_save);
        // The row shows the name first, so startsWith ignores what the row appends after it.
        Walk.await(() -> rowText(tableList, 4).startsWith("6号桌"));
        // Renaming keeps the seat count entered at creation.
        assertEquals("8", column("select fiseats from tbmtable where fsmtablename = ?", "6号桌"));

        // the app started again: the tables tab shows the new table
        PosSession.getInstance().currentUser = null;
        // The same boot and login walk as the account test, here as 管理员.
        Activity login = Walk.next(Walk.next(Robolectric.buildActivity(BootDistribution.class).setup().get()));
        Walk.logIn(login, "管理员", "123");
        Walk.await(login::isFinishing);
        Activity home = Walk.next(login);
        assertEquals(HomeActivity.class, home.getClass());
        GridView tables = home.findViewById(R.id.tables_gv);
        // 7 is the count the tables tab's grid shows once the added table is in.
        Walk.await(() -> tables.getAdapter() != null && tables.getAdapter().getCount() == 7);
        assertEquals(7, tables.getAdapter().getCount());
    }

    @Test
    public void theWechatOrderSettingsKeepTheSwitchAndTheShopLocation() throws Exception {
        // The location client and the input tips read these static fixtures: the current place
        // first, then two tips to match against typed text.
        AMapLocationClient.place = AMapLocation.at(31.24, 121.49, "上海", "上海市黄浦区中山东一路1号");
        Inputtips.places.add(new Tip("外滩中心", "黄浦区", "上海市黄浦区广东路500号", new LatLonPoint(31.235, 121.488)));
        Inputtips.places.add(new Tip("人民广场", "黄浦区", "上海市黄浦区人民大道120号", new LatLonPoint(31.232, 121.475)));
        // The finally block clears the static fixtures so no other test sees them.
        try {
            Activity settings = openAirPage(R.id.air_set_wechat_order);
            Walk.click(settings, R.id.tv_air_wechat_location);
            View location = dialog(settings, AirLocationView.TAG);
            AutoCompleteTextView address = location.findViewById(R.id.actv_location_address);
            // The address field is filled from the current location after the dialog opens, hence
            // the wait.
            Walk.await(() -> address.getText().length() > 0);
            assertEquals("上海市黄浦区中山东一路1号", address.getText().toString());
            // the map panned near 人民广场 shows its address; typing 外滩 offers 外滩中心, which is picked
            ((TextureMapView) location.findViewById(R.id.mv_location_map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2321, 121.4752), 16));
            Walk.await(() -> "上海市黄浦区人民大道120号".equals(address.getText().toString()));
            afterThrottle();
            address.setText("外滩");
            // Typing 外滩 matches only the first tip, so the suggestion list has one entry.
            Walk.await(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
            assertEquals("外滩中心", address.getAdapter().getItem(0));
            // Choosing suggestion 0 through the listener picks 外滩中心 and its point, 31.235 and
            // 121.488.
            address.getOnItemClickListener().onItemClick(null, null, 0, 0);
            afterThrottle();
            location.findViewById(R.id.btn_location_confirm).performClick();
            // The label joins the tip's district and name: 黄浦区 plus 外滩中心.
            assertEquals("黄浦区外滩中心", ((TextView) settings.findViewById(R.id.tv_air_wechat_location)).getText().toString());
            ((Switch) settings.findViewById(R.id.sw_air_wechat_order)).setChecked(true);
            Walk.click(settings, R.id.tv_air_wechat_save);
            Walk.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            String stored = column("select fsParamValue from tbparamvalue where fsparamid = ?", "wechatOrderSetting");
            // The stored JSON holds the switch as "1" and the picked tip's latitude 31.235, not
            // the map's panned 31.2321, so the last pick wins. The stored string is the failure
            // message.
            assertTrue(stored, stored.contains("\"fsWechatOrderOpen\":\"1\"") && stored.contains("\"fsLatitude\":\"31.235\""));
        } finally {
            AMapLocationClient.place = null;
            Inputtips.places.clear();
        }
    }
}

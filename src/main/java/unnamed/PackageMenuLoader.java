/*
 * Builds a shop's package menu from the local SQLite store. loadPackageGroups reads the enabled
 * package-group rows and the enabled sub-item detail rows. For each group, it scans all detail
 * rows with the same package code and group code, resolves each row's menu item and unit, and
 * turns the row into a priced MenuItem. The result is a two-level sparse map: package code to
 * group code to group. loadItemUnit resolves a unit by unit id, falling back to any unit of the
 * item.
 */
package unnamed;

import android.util.SparseArray;

import com.raldelor.android.pos.db.business.MenuItemUnitDBModel;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.MenuitemsetsideDBModel;
import com.raldelor.android.pos.db.business.MenuitemsetsidedtlDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuPackageGroup;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PackageMenuLoader {
    public static SparseArray<SparseArray<MenuPackageGroup>> loadPackageGroups(String shopGuid) {
        SparseArray<SparseArray<MenuPackageGroup>> data = new SparseArray<>();
        List<MenuitemsetsideDBModel> tbMenuItemSetSide = SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(MenuitemsetsideDBModel.class)
                + " where fiStatus='1' " +
                " and fsShopGUID='" + shopGuid + "'" +
                " order by fiItemCd_M desc,fiSortOrder asc", MenuitemsetsideDBModel.class);
        //套餐子项
        List<MenuitemsetsidedtlDBModel> packSubItems = SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(MenuitemsetsidedtlDBModel.class)
                + " where fiStatus='1'  and fsShopGUID='" + shopGuid + "'" +
                " order by fiSortOrder asc", MenuitemsetsidedtlDBModel.class);

        // A null from either query returns an empty map, while empty lists simply produce no
        // groups or items.
        if (tbMenuItemSetSide == null || packSubItems == null) {
            return data;
        }

        // 子项与分组的关系
        for (MenuitemsetsideDBModel group : tbMenuItemSetSide) {
            // Groups of the same package share one inner array, created the first time that
            // package code appears.
            SparseArray<MenuPackageGroup> mPacks = data.get(group.fiItemCd_M);

            if (mPacks == null) {
                mPacks = new SparseArray<>();
                data.append(group.fiItemCd_M, mPacks);
            }
            MenuPackageGroup packageGroup = new MenuPackageGroup();
            packageGroup.id = group.fiSetFoodCd + "";
            packageGroup.isRequired = group.fiIsRequired == 1;
            packageGroup.isSolid = group.fiSetFoodType == 0;//0实品组
            packageGroup.name = group.fsSetFoodName;
            packageGroup.pacName2 = group.fsSetFoodName2;
            packageGroup.pacFoodNum = group.fiSetFoodQty;
            packageGroup.itemList = new ArrayList<>();
            // A later row with the same fiSetFoodCd in the same package replaces the earlier group
            // in the inner array.
            mPacks.append(group.fiSetFoodCd, packageGroup);

            //子项以及分组之间的关系
            for (MenuitemsetsidedtlDBModel packSubItem : packSubItems) {
                if (packSubItem.fiItemCd_M == group.fiItemCd_M && packSubItem.fiSetFoodCd == group.fiSetFoodCd) {

                    MenuitemDBModel itemDBModel = MenuItemDao.queryMenuItemModel(shopGuid, packSubItem.fiItemCd);
                    // A sub-item whose menu item cannot be found is skipped without error; the
                    // same happens when no unit can be resolved.
                    if (null == itemDBModel) {
                        continue;
                    }

                    MenuItemUnitDBModel packageSubUnit = loadItemUnit(packSubItem.fiItemCd, packSubItem.fiOrderUintCd);
                    UnitModel currentUnit = UnitModel.copyTo(packageSubUnit);
                    if (null == currentUnit) {
                        continue;
                    }
                    MenuItem item = new MenuItem();
                    item.menuBiz = new MenuBiz();
                    item.itemID = packSubItem.fiItemCd;
                    item.packID = group.fiItemCd_M;//套餐ID
                    item.packSubID = group.fiSetFoodCd;
                    item.currentUnit = currentUnit;
                    item.categoryCode = group.fiSetFoodCd + "";

                    item.name = itemDBModel.fsItemName;
                    //实品组或非实品组单独处理
                    if (packageGroup.isSolid) {
                        //实品组处理
                        currentUnit.fdSalePrice = BigDecimal.ZERO;
                        currentUnit.fdVIPPrice = BigDecimal.ZERO;
                        item.menuBiz.buyNum = packSubItem.fdSaleQty;
                        item.currentUnit.fiInitCount = packSubItem.fdSaleQty.intValue();
                    } else {
                        //非实品套餐
                        currentUnit.fdSalePrice = packSubItem.fdIncrease;
                        currentUnit.fdVIPPrice = packSubItem.fdVIPDifference;
                        item.menuBiz.buyNum = BigDecimal.ONE;
                        item.currentUnit.fiInitCount = 1;
                    }
                    //默认套餐子项
                    if (packSubItem.fiDefault == 1) {
                        // The OR keeps any bits already set in config.
                        item.config |= 0x1000;
                    }
                    packageGroup.itemList.add(item);
                }
            }
        }
        return data;
    }

    /**
     * 按菜品ID和单位ID 加载菜品单位
     */
    public static MenuItemUnitDBModel loadItemUnit(int itemId, int unitId) {
        // The first lookup filters on the unit id alone, not the item id, and excludes status 13.
        // The item-id query runs only when that first lookup finds nothing.
        MenuItemUnitDBModel unit = SqliteQuery.queryOne("mwclient.sqlite",
                "select * from tbMenuItemUint where fiStatus <> '13' and fiOrderUintCd='" + unitId + "'",
                MenuItemUnitDBModel.class);

        if (null == unit) {
            unit = SqliteQuery.queryOne("mwclient.sqlite",
                    "select * from tbMenuItemUint where fiStatus <> '13' and fiItemCd='" + itemId + "'",
                    MenuItemUnitDBModel.class);
        }
        return unit;
    }
}

/*
 * Loads menu data from mwclient.sqlite: enabled units grouped by item code, enabled categories
 * filled with their menu items, and an item's own ungrouped ask rows. Every call builds its
 * results from fresh query rows.
 */
package unnamed;

import android.util.SparseArray;

import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.MenuItemUnitDBModel;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 菜品规格、分类和口味做法的加载
 */
public class MenuItemHelper {

    /**
     * 启用中的规格，按菜品编号分组
     */
    public static SparseArray<List<UnitModel>> loadUnits() {
        // Keyed by fiItemCd; the SQL order keeps each item's units sorted by fiOrderUintCd. With
        // no rows the array is empty, never null.
        SparseArray<List<UnitModel>> units = new SparseArray<>();
        List<MenuItemUnitDBModel> rows = SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(MenuItemUnitDBModel.class)
                + " where fiStatus='1' order by fiItemCd asc,fiOrderUintCd asc", MenuItemUnitDBModel.class);
        if (!ListUtils.isNullOrEmpty(rows)) {
            for (MenuItemUnitDBModel row : rows) {
                List<UnitModel> list = units.get(row.fiItemCd);
                if (list == null) {
                    list = new ArrayList<>();
                    units.put(row.fiItemCd, list);
                }
                list.add(UnitModel.copyTo(row));
            }
        }
        return units;
    }

    /**
     * 启用中的菜品分类，各带其在售菜品(配料除外)；没有菜品的分类不放入
     */
    public static void loadMenuTypes(String shopGuid, LinkedHashMap<String, MenuTypeBean> typeMap, List<MenuTypeBean> types) {
        // Keyed by fsMenuClsId in fiSortOrder order, which the LinkedHashMap keeps for the output.
        LinkedHashMap<String, MenuTypeBean> all = new LinkedHashMap<>();
        for (MenuTypeBean type : SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(MenuTypeBean.class)
                + " where fsShopGUID=? and fiStatus='1' order by fiSortOrder asc", MenuTypeBean.class, shopGuid)) {
            all.put(type.fsMenuClsId, type);
        }
        // Rows with fiItemKind '4' are left out, and only this shop's enabled items are read.
        List<MenuitemDBModel> items = SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(MenuitemDBModel.class)
                + " where fsShopGUID=? and fiStatus='1' and fiItemKind<>'4' order by fsMenuClsId asc,fiSortOrder asc", MenuitemDBModel.class, shopGuid);
        for (MenuitemDBModel m : items) {
            MenuTypeBean type = all.get(m.fsMenuClsId);
            // Items whose category is not enabled are skipped without being built, and an item is
            // also dropped when buildMenuItem returns null.
            MenuItem item = type == null ? null : MenuItemDao.buildMenuItem(m, null);
            if (item != null) {
                // Records the category id on the item itself.
                item.categoryCode = m.fsMenuClsId;
                type.menuList.add(item);
            }
        }
        // Appends to the caller's map and list without clearing them, so callers should pass empty
        // containers to get only this load.
        for (MenuTypeBean type : all.values()) {
            if (!type.menuList.isEmpty()) {
                typeMap.put(type.fsMenuClsId, type);
                types.add(type);
            }
        }
    }

    /**
     * 菜品自己的做法(不属于做法组)
     */
    public static List<AskDBModel> getKwwpModels(int itemId) {
        // fiItemCd is bound as an int parameter, and only enabled rows are returned.
        return SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(AskDBModel.class)
                + " where fiStatus='1' and fiItemCd=? and fsAskGpId='-1'", AskDBModel.class, itemId);
    }
}

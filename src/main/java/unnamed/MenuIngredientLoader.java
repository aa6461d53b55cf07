/*
 * Loads the ingredient menu for a shop from the local SQLite store. loadIngredientTypes first
 * reads the enabled ingredient categories into an insertion-ordered map, then reads the shop's
 * available ingredient items and appends each one, built as a MenuItem, to the list of its
 * category. loadIngredientGroupMap builds a separate map from item code to the category ids linked
 * to that item.
 */
package unnamed;

import com.raldelor.android.pos.db.business.MenuIngredGPRelDBModel;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MenuIngredientLoader {
    public static LinkedHashMap<String, MenuIngredientType> loadIngredientTypes(String shopGuid) {
        LinkedHashMap<String, MenuIngredientType> data = new LinkedHashMap<>();
        List<MenuIngredientType> ingredientTypes = SqliteQuery.queryList("mwclient.sqlite",
                "select fsMenuClsId,fsMenuClsName from " + DBModel.getTableName(MenuTypeBean.class) + " where fiStatus = '1' and fiDataKind<>'1' and " +
                        "fiMenuClsKind = '4' ", MenuIngredientType.class);
        // When no ingredient categories come back, the item query is skipped and an empty map is
        // returned.
        if (!ListUtils.isNullOrEmpty(ingredientTypes)) {
            for (MenuIngredientType t : ingredientTypes) {
                // Entries are keyed by fiItemGroupId; ingredient rows are later looked up here by
                // their fsMenuClsId.
                data.put(t.fiItemGroupId, t);
            }
            // Rows are ordered by category, then by sort order, so each category's list keeps that
            // sort order.
            List<MenuitemDBModel> ingredients = SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(MenuitemDBModel.class)
                    + " where fsShopGUID='" + shopGuid
                    + "' and fiStatus='1' and fiItemKind ='4' " +
                    " and fiIsOut='0' order by fsMenuClsId asc,fiSortOrder asc", MenuitemDBModel.class);
            for (MenuitemDBModel m : ingredients) {
                MenuItem item = MenuItemDao.buildMenuItem(m, null);
                if (item != null) {
                    item.categoryCode = m.fsMenuClsId;
                    // Ingredients whose category is not a key in the map are dropped, as are rows
                    // for which buildMenuItem returns null.
                    MenuIngredientType ingredientType = data.get(m.fsMenuClsId);
                    if (ingredientType != null) {
                        if (ingredientType.ingredientList == null) ingredientType.ingredientList = new ArrayList<>();
                        ingredientType.ingredientList.add(item);
                    }
                }
            }
        }
        return data;
    }

    public static LinkedHashMap<String, List<String>> loadIngredientGroupMap(String shopGuid) {
        LinkedHashMap<String, List<String>> data = new LinkedHashMap<>();
        List<MenuIngredGPRelDBModel> list = SqliteQuery.queryList("mwclient.sqlite",
                "select * from " + DBModel.getTableName(MenuIngredGPRelDBModel.class) + " where fiStatus = '1' and fsShopGUID='" + shopGuid + "'",
                MenuIngredGPRelDBModel.class);
        for (MenuIngredGPRelDBModel relation : list) {
            // Keys are the item code as a string, so fiItemCd 1001 becomes "1001". Values hold
            // category ids in row order, and duplicates are kept.
            List<String> group = data.get("" + relation.fiItemCd);
            if (ListUtils.isNullOrEmpty(group)) {
                group = new ArrayList<>();
                data.put("" + relation.fiItemCd, group);
            }
            group.add(relation.fsMenuClsId);
        }
        return data;
    }
}

/*
 * Reads dish rows, their order units and several lookup names from posclientdb.sqlite and
 * assembles MenuItem objects from them. Building a MenuItem takes a dish row, loads its unit rows
 * with the default unit first, copies one unit into the item and then passes three separately
 * queried counts (direct asks, valid units, ingredient relations) to MenuItemConfigurer. Many
 * queries take an anyStatus or any flag that decides whether rows with fiStatus 13 are dropped.
 * String arguments are escaped through quote or bound as parameters, while int ids are
 * concatenated into the SQL text. findNoteItemModel alone runs against mwclient.sqlite through
 * SqlQueryExecutor.
 */
package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.raldelor.android.pos.db.business.ExpclsDBModel;
import com.raldelor.android.pos.db.business.MenuEffectiveInfo;
import com.raldelor.android.pos.db.business.MenuItemUnitDBModel;
import com.raldelor.android.pos.db.business.MenuclsDBModel;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.OpenParamDBModel;
import com.raldelor.android.pos.db.business.RevenuetypeDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.List;

/**
 * 负责从 tbmenuitem / tbmenuitemuint 及字典表中加载菜品及其结构数据。
 */
public class MenuItemDao {

    // region ===== 列表查询 =====

    /**
     * 根据菜品ID查询可用单位列表（按默认优先排序）。
     */
    public static List<MenuItemUnitDBModel> findUnitsByItem(int itemId) {
        // Passes false, so units with fiStatus 13 are left out of the list.
        return findUnitListById(itemId, false);
    }

    // endregion

    // region ===== 单个菜品加载 =====

    public static MenuitemDBModel findItemAnyStatus(int itemId) {
        // Passes true, so the fiStatus filter is skipped and items with status 13 are returned
        // too.
        return findItemById(itemId, true);
    }

    /**
     * 加载菜品。
     *
     * @param anyStatus true=不过滤状态；false=排除 fiStatus 为 13 的菜品
     */
    public static MenuitemDBModel findItemById(int itemId, boolean anyStatus) {
        String sql = anyStatus
                ? "select * from tbmenuitem where fiItemCd='" + itemId + "'"
                : "select * from tbmenuitem where fiItemCd='" + itemId + "' and fiStatus <> '13' ";
        // queryBean maps the result to one MenuitemDBModel; callers such as buildMenuItemFromParam
        // treat a null result as "no such dish".
        return SqliteQuery.queryBean("posclientdb.sqlite", sql, MenuitemDBModel.class);
    }

    // endregion

    // region ===== 规格加载 =====

    /**
     * @param anyStatus true= 不过滤状态；false= 排除 fiStatus 为 13 的规格
     */
    public static List<MenuItemUnitDBModel> findUnitListById(int itemId, boolean anyStatus) {
        // Sorting on fiDefault descending puts the default unit first, which buildMenuItemFiltered
        // relies on when it takes units.get(0).
        String sql = anyStatus
                ? "select * from tbmenuitemuint where fiItemCd='" + itemId + "' order by fiDefault desc"
                : "select * from tbmenuitemuint where fiItemCd='" + itemId + "' and fiStatus <> '13'  order by fiDefault desc";
        return SqliteQuery.queryList("posclientdb.sqlite", sql, MenuItemUnitDBModel.class);
    }

    // endregion

    // region ===== MenuItem 构建与配置 =====

    /**
     * 构建一个 MenuItem。
     */
    public static MenuItem buildMenuItem(MenuitemDBModel db, SparseArray<List<String>> config) {
        // Uses anyStatus false, so units with fiStatus 13 are ignored and the method returns null
        // if no other unit is left.
        return buildMenuItemFiltered(db, config, false);
    }

    /**
     * 构建一个 MenuItem（anyStatus 控制单位过滤）。
     */
    public static MenuItem buildMenuItemFiltered(MenuitemDBModel db, SparseArray<List<String>> config, boolean anyStatus) {
        // db must not be null because its fields are read right away; the units are loaded first
        // because a dish without units produces no MenuItem at all.
        List<MenuItemUnitDBModel> units = findUnitListById(db.fiItemCd, anyStatus);
        MenuItem model = new MenuItem();
        model.itemID = db.fiItemCd;
        model.name = db.fsItemName;
        model.isCategory = false;
        model.fsHelpCode = db.fsHelpCode;
        model.fsItemId = db.fsItemId;
        model.outOfStockStatus = db.fiIsOut;

        if (!ListUtils.isNullOrEmpty2(units)) {
            // units.get(0) is the default unit thanks to the fiDefault ordering, e.g. for rows
            // [default, large] the default one becomes currentUnit through a UnitModel copy, and
            // restoreCurrentUnit is called after that assignment.
            model.currentUnit = UnitModel.copyTo(units.get(0));
            model.restoreCurrentUnit();
            // Each count runs its own query, and countValidUnits excludes status 13 even when
            // anyStatus is true, so the count can differ from units.size(): three units with one
            // at status 13 give a list of 3 but a count of 2.
            MenuItemConfigurer.applyConfigFlags(
                    model, db,
                    countAskRelations(db.fiItemCd),
                    countValidUnits(db.fiItemCd),
                    countIngredientRelations(db.fiItemCd)
            );
        } else {
            // Logged under code 2101 with the dish name and id; returning null tells the caller no
            // MenuItem could be built.
            LogHelper.logSimple("2101", "菜品无规格:[" + db.fsItemName + "," + db.fiItemCd + "]");
            return null;
        }

        return model;
    }

    // endregion

    // region ===== 查询辅助方法 =====

    public static int countValidUnits(int itemId) {
        // count(*) returns one row, so the empty check covers queryString giving back nothing;
        // parseInt is given 0 as its fallback, and an empty result also yields 0.
        String count = SqliteQuery.queryString(
                "posclientdb.sqlite",
                "select count(*) as count from tbmenuitemuint where fiItemCd='" + itemId
                        + "' and fiStatus <> '13' ");
        return !TextUtils.isEmpty(count) ? NumberParser.parseInt(count, 0) : 0;
    }

    /**
     * Counts only tbmenuingredgprel rows with fiStatus '1' for this dish, with no status filter on
     * the dish itself.
     */
    public static int countIngredientRelations(int itemId) {
        String ingCount = SqliteQuery.queryString(
                "posclientdb.sqlite",
                "select count(*) as count from tbmenuingredgprel where fiStatus='1' "
                        + " and fiItemCd='" + itemId + "'");
        return !TextUtils.isEmpty(ingCount) ? NumberParser.parseInt(ingCount, 0) : 0;
    }

    /**
     * Only asks whose fsAskGpId is '-1' are counted, the same group id that findNoteItemModel
     * excludes, so the two queries cover disjoint sets of asks.
     */
    public static int countAskRelations(int itemId) {
        String askCount = SqliteQuery.queryString(
                "posclientdb.sqlite",
                "select count(*) as count from tbask where fiStatus='1' "
                        + " and fiItemCd='" + itemId
                        + "' and fsAskGpId='-1' ");
        return !TextUtils.isEmpty(askCount) ? NumberParser.parseInt(askCount, 0) : 0;
    }

    public static MenuclsDBModel findMenuClassById(String shopId, String fsMenuClassId) {
        // The order by clause decides which row comes first when several classes share the shop
        // and class id: lowest fiSortOrder, then lowest fiStatus.
        return SqliteQuery.queryBean("posclientdb.sqlite", "select * from "
                        + DBModel.getTableName(MenuclsDBModel.class) + " where fsShopGUID="
                        + quote(shopId) + " and fsMenuClsId=" + quote(fsMenuClassId) + " order by fiSortOrder asc,fiStatus asc",
                MenuclsDBModel.class);
    }

    private static String quote(String value) {
        // String.valueOf turns null into the text "null" before escaping, so a null id compares
        // against the literal 'null' rather than SQL NULL; sqlEscapeString wraps the value in
        // single quotes and doubles inner quotes, e.g. ab'c becomes 'ab''c'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static String findExpClsName(
            String shopId, String fcExpClsId) {
        // Returns only the fsExpClsName column of the first-ordered row through queryValue, with
        // the same sort rule as findMenuClassById.
        return SqliteQuery.queryValue(
                "posclientdb.sqlite",
                "select fsExpClsName from "
                        + DBModel.getTableName(ExpclsDBModel.class)
                        + " where fsShopGUID=" + quote(shopId) + " and fsExpClsId="
                        + quote(fcExpClsId)
                        + " order by fiSortOrder asc,fiStatus asc", "fsExpClsName", String.class);
    }

    public static String findRevenueTypeName(String shopId, String revenueTypeId) {
        // Same pattern as findExpClsName, reading fsRevenueTypeName from the revenue type table.
        return SqliteQuery.queryValue(
                "posclientdb.sqlite",
                "select fsRevenueTypeName from "
                        + DBModel.getTableName(RevenuetypeDBModel.class)
                        + " where fsShopGUID=" + quote(shopId) + " and fsRevenueTypeId="
                        + quote(revenueTypeId)
                        + " order by fiSortOrder asc,fiStatus asc", "fsRevenueTypeName", String.class);
    }

    public static MenuitemDBModel findActiveItem(int itemID) {
        return SqliteQuery.queryBean("posclientdb.sqlite", "select * from tbmenuitem where fiItemCd='" + itemID + "' and fistatus <> 13", MenuitemDBModel.class);
    }

    /**
     * 门店下未删除（fiStatus不为13）的菜品，套餐子项加载用。
     */
    public static MenuitemDBModel queryMenuItemModel(String shopGuid, int itemCd) {
        // shopGuid and itemCd are passed as bind arguments for the ? placeholders instead of being
        // concatenated, and the query is limited to one shop.
        return SqliteQuery.queryModel("posclientdb.sqlite", "select * from tbmenuitem where fsShopGUID=? and fiItemCd=? and fiStatus <> '13'",
                MenuitemDBModel.class, shopGuid, itemCd);
    }

    public static MenuitemDBModel findItemByCode(String code) {
        // The code is escaped and quoted by quote, so it is compared to fiItemCd as a text
        // literal.
        String sql = "select * from tbmenuitem where fiItemCd=" + quote(code) + " and fistatus <> 13";
        return SqliteQuery.queryBean("posclientdb.sqlite", sql, MenuitemDBModel.class);
    }

    public static MenuclsDBModel findMenuClassByItem(String shopId, int recommendCode) {
        // The subquery yields the fsMenuClsId of the dish with code recommendCode; if no dish has
        // that code it yields NULL, the = comparison matches nothing and no class is returned.
        String sql = "select * from " + DBModel.getTableName(MenuclsDBModel.class) + " where " +
                "fsShopGUID=" + quote(shopId) + " and " +
                "fsMenuClsId = (select fsMenuClsId from tbMenuItem where fiItemCd = " + recommendCode + ")";
        return SqliteQuery.queryBean("posclientdb.sqlite", sql, MenuclsDBModel.class);
    }

    public static String findOrderUnitName(int fiOrderUintCd) {
        // No status filter, so the unit name is returned even for units with fiStatus 13.
        return SqliteQuery.queryString("posclientdb.sqlite", "select fsOrderUint from tbmenuitemuint where fiOrderUintCd='" + fiOrderUintCd + "'");
    }

    public static String findItemName(int fcItemId) {
        // No status filter, so names of dishes with fiStatus 13 are returned as well.
        return SqliteQuery.queryString("posclientdb.sqlite", "select fsItemName from tbmenuitem where fiItemCd='" + fcItemId + "'");
    }

    public static boolean isWithinPeriod(long startTime, long endTime, int efectiveType) {
        // An efectiveType of 0 returns true without looking at the times; any other value is
        // decided by DateUtils2.isNowInRange.
        return efectiveType == 0 ? true : DateUtils2.isNowInRange(startTime, endTime);
    }

    public static MenuEffectiveInfo findEffectiveInfo(int fiItemCd) {
        // Only the four columns needed for the validity window are selected; startTime and endTime
        // stay unset unless fiIsEffectiveDate is 1.
        String sql = "select fiItemCd,fiIsEffectiveDate,fsStarDate,fsEndDate from  tbmenuitem where fiItemCd=" + fiItemCd;
        MenuEffectiveInfo dailyChangeInfo = SqliteQuery.queryBean("posclientdb.sqlite", sql, MenuEffectiveInfo.class);
        try {
            if (dailyChangeInfo != null && dailyChangeInfo.fiIsEffectiveDate == 1) {
                // Both strings are parsed at minute precision with the pattern yyyy-MM-dd HH:mm
                // and stored as epoch milliseconds via getTime.
                dailyChangeInfo.startTime = DateUtils2.parseDate(dailyChangeInfo.fsStarDate, "yyyy-MM-dd HH:mm").getTime();
                dailyChangeInfo.endTime = DateUtils2.parseDate(dailyChangeInfo.fsEndDate, "yyyy-MM-dd HH:mm").getTime();
            }
        } catch (Exception e) {
            // The try body only throws after the null check passed, so dailyChangeInfo is non-null
            // here; if only the end date fails to parse, startTime is already set and the bean is
            // still returned.
            LogHelper.logSimple("1100", dailyChangeInfo.fiItemCd + " 菜品时效性数据异常 " + "【" + dailyChangeInfo.fsStarDate + "；" + dailyChangeInfo.fsEndDate + "】");
        }

        return dailyChangeInfo;
    }

    /**
     * 查询做法信息。
     */
    public static NoteItemModel findNoteItemModel(final String askId, final int itemID) {
        // The callback runs on mwclient.sqlite and the value returned from doJob becomes the
        // result.
        NoteItemModel model = SqlQueryExecutor.getInstance("mwclient.sqlite").execute(new SqlCallback<NoteItemModel>() {

            @Override
            public NoteItemModel doJob(SQLiteDatabase db) {
                return queryNoteItem(db);
            }

            public NoteItemModel queryNoteItem(SQLiteDatabase db) {
                NoteItemModel noteItemModel = null;
                Cursor c = null;
                try {
                    // Joins dish-to-group links, ask groups and asks, all with fiStatus '1',
                    // excludes group '-1', limits groups to those linked to itemID and groups by
                    // ask.fiId so an ask linked through several rows appears once.
                    String sqlGetNoteItem = " select askgp.fsAskGpId,askgp.fsAskGpName,ask.fiId,ask.fsAskName,ask.fdAddPrice, askgp.fiIsShow from tbmenuitemaskgp as menuitemaskgp" +
                            " inner join tbaskgp as askgp on menuitemaskgp.fsAskGpId=askgp.fsAskGpId" +
                            " inner join tbask as ask on askgp.fsAskGpId=ask.fsAskGpId" +
                            " where " +
                            "  menuitemaskgp.fiStatus='1' " +
                            "and askgp.fiStatus='1' " +
                            "and ask.fiStatus='1' " +
                            "and ask.fiId=? " +
                            "and askgp.fsAskGpId!='-1' " +
                            "and  askgp.fsAskGpId in (select fsAskGpId from tbmenuitemaskgp where fiItemCd='" + itemID + "')  " +
                            " GROUP by ask.fiId order by ask.fsUpdateTime";
                    // askId is bound as a parameter; String.valueOf turns a null askId into the
                    // text "null".
                    c = db.rawQuery(sqlGetNoteItem, new String[]{String.valueOf(askId)});
                    if (c != null) {
                        int indexFsAskGpId = c.getColumnIndex("fsAskGpId");
                        int indexFsAskGpName = c.getColumnIndex("fsAskGpName");
                        int indexFiId = c.getColumnIndex("fiId");
                        int indexFsAskName = c.getColumnIndex("fsAskName");
                        int indexFdAddPrice = c.getColumnIndex("fdAddPrice");
                        int indexFiIsShow = c.getColumnIndex("fiIsShow");
                        // Only the first row is read; with fiId fixed to one value and grouped by
                        // fiId there is at most one row.
                        if (c.moveToNext()) {
                            String fsAskGpId = c.getString(indexFsAskGpId);
                            String fsAskGpName = c.getString(indexFsAskGpName);
                            int fiId = c.getInt(indexFiId);
                            String fsAskName = c.getString(indexFsAskName);
                            String addPrice = c.getString(indexFdAddPrice);
                            int fiIsShow = c.getInt(indexFiIsShow);
                            noteItemModel = new NoteItemModel();
                            noteItemModel.groupIDFather = fsAskGpId;
                            noteItemModel.id = fiId;
                            noteItemModel.name = fsAskName;
                            noteItemModel.fiIsShow = fiIsShow;
                            if (!TextUtils.isEmpty(addPrice)) {
                                // The price is read as text and turned into a BigDecimal, so no
                                // double rounding occurs; an empty value leaves price unset.
                                noteItemModel.price = new BigDecimal(addPrice);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed, so if the BigDecimal conversion fails the model
                    // already filled without its price is still returned.
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the query succeeded, so the cursor is always handed to
                    // closeCursor.
                    SqliteQuery.closeCursor(c);
                }
                return noteItemModel;
            }
        });
        return model;
    }

    /**
     * 根据开台参数中的信息，获取一个MenuItem对象
     */
    public static MenuItem buildMenuItemFromParam(OpenParamDBModel param) {
        // Dishes with fiStatus 13 are not found here, which leads to the 2101 log and a null
        // result.
        MenuitemDBModel itemModel = MenuItemDao.findItemById((param.fiItemCd), false);
        if (itemModel == null) {
            LogHelper.logSimple("2101", "没找到有效菜品:[" + param.fiItemCd + "]");
            return null;
        }

        // The unit is taken from the opening parameter's fiOrderUintCd rather than the dish's
        // default unit, again skipping status 13.
        MenuItemUnitDBModel unitModel = MenuItemDao.findUnitByOrderIdFiltered(param.fiOrderUintCd, false);

        MenuItem model = new MenuItem();
        model.itemID = itemModel.fiItemCd;
        model.name = itemModel.fsItemName;
        model.isCategory = false;
        model.fsHelpCode = itemModel.fsHelpCode;
        model.fsItemId = itemModel.fsItemId;
        model.outOfStockStatus = itemModel.fiIsOut;

        if (unitModel != null) {
            model.currentUnit = UnitModel.copyTo(unitModel);
            model.restoreCurrentUnit();
            // Same configuration step as in buildMenuItemFiltered, with counts taken for the dish
            // that was found.
            MenuItemConfigurer.applyConfigFlags(
                    model, itemModel,
                    countAskRelations(itemModel.fiItemCd),
                    countValidUnits(itemModel.fiItemCd),
                    countIngredientRelations(itemModel.fiItemCd)
            );
        } else {
            LogHelper.logSimple("2101", "菜品无规格:[" + itemModel.fsItemName + "," + itemModel.fiItemCd + "]");
            return null;
        }

        return model;

    }

    /**
     * 根据单位ID查询单位
     */
    public static MenuItemUnitDBModel findUnitByOrderId(int orderUnitId) {
        // No status filter and the id is not quoted, unlike findUnitByOrderIdFiltered.
        String sql = "SELECT * from tbmenuitemuint where fiOrderUintCd=" + orderUnitId;
        MenuItemUnitDBModel unitModel = SqliteQuery.queryBean("posclientdb.sqlite", sql, MenuItemUnitDBModel.class);
        return unitModel;
    }

    /**
     * 根据单位ID查询单位；any 为 false 时排除 fistatus 为 13 的规格。
     */
    public static MenuItemUnitDBModel findUnitByOrderIdFiltered(int orderUnitId, boolean any) {
        String sql = any
                ? "SELECT * from tbmenuitemuint where " + "fiOrderUintCd='" + orderUnitId + "' "
                : "SELECT * from tbmenuitemuint where fiOrderUintCd= '" + orderUnitId + "' and fistatus <> '13'";
        return SqliteQuery.queryBean("posclientdb.sqlite", sql, MenuItemUnitDBModel.class);
    }

    // endregion

}

/*
 * Reads and writes set-food groups for a menu item in posclientdb.sqlite, kept in
 * tbmenuitemsetside, with their chosen items in tbmenuitemsetsidedtl. loadSetSides reads active
 * groups and fills each one with its detail items and a joined name string. The remove methods set
 * fiStatus 13 on groups and, through MenuPackageSetSideDtlService, on their details. saveSetSide
 * and updateSetSide write one group row via replaceNoTrans, and updates first load the row through
 * findSetSide.
 */
package unnamed;

import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.db.business.MenuitemsetsideDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;
import java.util.List;

public class MenuPackageSetSideService {

    /**
     * 传入商品id，返回其对应的套餐数据，汇总，查询
     */
    public static List<MenuPackageSetSideBean> loadSetSides(int fiItemCd_M) {
        // Only rows with fistatus 1 for the given main item are returned; a null or empty result
        // is returned as it is, without loading any details.
        List<MenuPackageSetSideBean> list = SqliteQuery.queryList(
                "posclientdb.sqlite",
                "select fiSetFoodCd,fsSetFoodName,fiSetFoodQty,fiStatus from tbmenuitemsetside" +
                        " where fistatus=1 AND fiItemCd_M=" + fiItemCd_M,
                MenuPackageSetSideBean.class);
        //所有菜品
        if (!ListUtils.isNullOrEmpty(list)) {
            // Runs one detail query per group, joined with tbmenuitem to get item names and
            // filtered to status 1 and to both this group code and the same main item code.
            for (int i = 0; i < list.size(); i++) {
                //套餐明细
                String sql = "SELECT fiSetFoodCd,fiItemCd_M,tbmenuitem.fiItemCd,tbmenuitem.fsItemName,fiOrderUintCd" +
                        "  from   tbmenuitemsetsidedtl INNER JOIN tbmenuitem ON tbmenuitem.fiItemCd=tbmenuitemsetsidedtl.fiItemCd" +
                        " where tbmenuitemsetsidedtl.fiStatus=1 " +
                        " and fiSetFoodCd=" + list.get(i).fiSetFoodCd + " and fiItemCd_m=" + fiItemCd_M;
                list.get(i).choiceMenuItems = SqliteQuery.queryList("posclientdb.sqlite",
                        sql,
                        MenuPackageSetSideDtlBean.class);
                // A null detail result becomes an empty list so callers can iterate
                // choiceMenuItems; fsSetFoodNameMenuItemDtal is then left unset by this method.
                if (list.get(i).choiceMenuItems == null) {
                    list.get(i).choiceMenuItems = new ArrayList<>();
                } else {
                    list.get(i).fsSetFoodNameMenuItemDtal = joinItemNames(list.get(i).choiceMenuItems);
                }
            }
        }
        return list;
    }

    /**
     * Joins item names with commas and no trailing separator, so names A, B, C give "A,B,C"; a
     * null or empty list gives an empty string.
     */
    private static String joinItemNames(List<MenuPackageSetSideDtlBean> dtls) {
        StringBuilder builder = new StringBuilder();
        if (dtls != null) {
            for (int i = 0; i < dtls.size(); i++) {
                builder.append(dtls.get(i).fsItemName);
                if (i == dtls.size() - 1) {
                    //不要逗号
                } else {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 移除套餐主表
     */
    public static void removeSetSide(int fiSetFoodCd) {
        // The stored row is reloaded so that only status, update time and sync change before it is
        // written back; after that the group's details follow and the sync time is touched.
        MenuitemsetsideDBModel model = findSetSide(fiSetFoodCd);
        model.fiStatus = 13;
        model.fsUpdateTime = DateUtils.now();
        model.sync = 1;
        model.replaceNoTrans();

        //明细随之删除
        MenuPackageSetSideDtlService.deleteDtlBySetFood(fiSetFoodCd);
        //更新同步时间
        SyncTimeUpdater.touchUpdateTime();
    }

    public static MenuitemsetsideDBModel findSetSide(int fiSetFoodCd) {
        MenuitemsetsideDBModel model = SqliteQuery.queryModel(
                "posclientdb.sqlite",
                "select * from tbmenuitemsetside where fiSetFoodCd=" + fiSetFoodCd,
                MenuitemsetsideDBModel.class);
        return model;
    }

    /**
     * 插入一个Setside
     *
     * @param user 可为空，为空时不写入用户信息
     */
    public static void saveSetSide(MenuPackageSetSideBean setSide, UserDBModel user, String fsShopGuid) {
        MenuitemsetsideDBModel model = new MenuitemsetsideDBModel();
        model.fiItemCd_M = setSide.fiItemCd_M;
        model.fiSetFoodCd = setSide.fiSetFoodCd;
        model.fiIsRequired = setSide.fiIsRequired;
        model.fiSetFoodType = setSide.fiSetFoodType;
        model.fsSetFoodName = setSide.fsSetFoodName;
        model.fiSetFoodQty = setSide.fiSetFoodQty;
        model.fsShopGUID = fsShopGuid;
        model.fsUpdateTime = DateUtils.now();
        if (user != null) {
            model.fsUpdateUserId = user.fsUserId;
            model.fsUpdateUserName = user.fsUserName;
        }
        model.fiStatus = 1;
        model.fiDataSource = 1;

        model.sync = 1;
        model.replaceNoTrans();
    }

    /**
     * Changes only the quantity and name of an existing group, keeps the rest of the loaded row,
     * and leaves its detail rows as they are.
     */
    public static void updateSetSide(int fiSetFoodCd, int fiSetFoodQty, String fsSetFoodName) {
        MenuitemsetsideDBModel model = findSetSide(fiSetFoodCd);
        model.fiSetFoodQty = fiSetFoodQty;
        model.fsSetFoodName = fsSetFoodName;
        model.fsUpdateTime = DateUtils.now();
        model.sync = 1;
        model.replaceNoTrans();
    }

    /**
     * 移除所有套餐
     */
    public static void removeSetSidesByMenuItem(int fiItemCd_M) {
        // Marks every group of the main item with status 13 in one UPDATE, then does the same for
        // all of their detail rows; unlike removeSetSide, it does not touch the sync time.
        String sql = "update  tbmenuitemsetside set fiStatus=13"
                + ", fsUpdateTime='" + DateUtils.now() + "',sync = 1  WHERE fiItemCd_M=" + fiItemCd_M;
        SqliteQuery.execute("posclientdb.sqlite", new String[]{sql});
        //明细随之删除
        MenuPackageSetSideDtlService.deleteDtlByMenuItem(fiItemCd_M);
    }
}

/*
 * Writes rows of tbmenuitemsetsidedtl in posclientdb.sqlite. Two methods mark existing detail rows
 * with fiStatus 13 and a new update time, matched either by set-food code or by main item code.
 * The third builds one new detail row from a bean, a user and a shop GUID, and writes it through
 * replaceNoTrans.
 */
package unnamed;

import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.db.business.MenuitemsetsidedtlDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;

public class MenuPackageSetSideDtlService {

    public static void deleteDtlBySetFood(int fiSetFoodCd) {
        // Rows are kept and only their status, update time and sync value change; loadSetSides
        // reads only fiStatus=1 rows, so these rows drop out of it.
        String sql = "update  tbmenuitemsetsidedtl set fiStatus=13"
                + ", fsUpdateTime='" + DateUtils.now() + "',sync = 1  WHERE fiSetFoodCd=" + fiSetFoodCd;
        SqliteQuery.execute("posclientdb.sqlite", new String[]{sql});
    }

    public static void deleteDtlByMenuItem(int fiItemCd_M) {
        String sql = "update  tbmenuitemsetsidedtl set fiStatus=13"
                + ", fsUpdateTime='" + DateUtils.now() + "',sync = 1  WHERE fiItemCd_M=" + fiItemCd_M;
        SqliteQuery.execute("posclientdb.sqlite", new String[]{sql});
    }

    public static void saveSetSideDtl(MenuPackageSetSideDtlBean dtl, UserDBModel user, String fsShopGuid) {
        MenuitemsetsidedtlDBModel model = new MenuitemsetsidedtlDBModel();
        model.fiItemCd_M = dtl.fiItemCd_M;
        model.fiSetFoodCd = dtl.fiSetFoodCd;
        model.fiItemCd = dtl.fiItemCd;
        model.fiOrderUintCd = dtl.fiOrderUintCd;
        // Price, quantity, fiDefault and fiSortOrder are fixed values here, not taken from the
        // bean; the user must be non-null because its id and name are read.
        model.fdBargainPrice = new BigDecimal(0);
        model.fdSaleQty = new BigDecimal(1);
        model.fiDefault = 0;
        model.fiSortOrder = 88;
        model.fiStatus = 1;
        model.fsUpdateTime = DateUtils.now();
        model.fsUpdateUserId = user.fsUserId;
        model.fsUpdateUserName = user.fsUserName;
        model.fsShopGUID = fsShopGuid;
        model.fiDataSource = 1;
        model.sync =1;
        model.replaceNoTrans();
    }
}

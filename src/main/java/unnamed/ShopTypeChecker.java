/*
 * Reports whether the tbShop row with fiStatus '1' has fiShopType equal to 1.
 */
package unnamed;

import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * 店铺类型检查器
 */
public class ShopTypeChecker {
    /**
     * 检查当前店铺是否为类型1
     */
    public static boolean isShopTypeOne() {
        return SqliteQuery.queryOne("posclientdb.sqlite",
                "select * from tbShop where fiStatus='1' ", ShopDBModel.class).fiShopType == 1;
    }
}

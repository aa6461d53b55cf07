/*
 * Works out one unit price for a VIP member from the local database, moving down a chain of
 * fallbacks until it finds a positive price. The query unions a base row holding the unit's sale
 * price and default VIP price (vipPrice 0, fiVIPType 0) with the per-level VIP price rows whose
 * fiVIPType does not exceed vipType, ordered by fiVIPType descending.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.Locale;

public class VipPriceCalculator {
    public static BigDecimal getVipUnitPrice(int itemCd, int orderUnitCd, int vipType) {
        BigDecimal vipPrice1 = BigDecimal.ZERO;
        // %1d through %5d are width-1 decimal specifiers, not positional ones, so the five
        // arguments are used in order.
        String sql = String.format(
                Locale.SIMPLIFIED_CHINESE,
                "select * from (" +
                        " select fdSalePrice as defaultSalePrice, fdVIPPrice as defaultVipPrice,0 as vipPrice,0 as fiVIPType" +
                        " from tbMenuItemUint where fiItemCd = '%1d' and fiOrderUintCd = '%2d'" +
                        " union all" +
                        " select tbMenuItemUint.fdSalePrice defaultSalePrice, tbMenuItemUint.fdVIPPrice defaultVipPrice, tbmenuitemvipprice.fdVIPPrice vipPrice, fiVIPType from tbMenuItemUint" +
                        " left " +
                        " join tbmenuitemvipprice on tbmenuitemvipprice.fiItemCd = tbMenuItemUint.fiItemCd and tbMenuItemUint.fiOrderUintCd = tbmenuitemvipprice.fiOrderUintCd" +
                        " where tbMenuItemUint.fiItemCd = '%3d' and tbMenuItemUint.fiOrderUintCd = '%4d' and tbmenuitemvipprice.fiVIPType <= '%5d' order by fiVIPType desc)" +
                        " order by fiVIPType desc",
                itemCd, orderUnitCd, itemCd, orderUnitCd, vipType);
        // The first row of the descending order is read, which is the highest VIP level not above
        // vipType when one exists, otherwise the base row.
        JSONObject jsonObject = SqliteQuery.queryJson("posclientdb.sqlite", sql);
        if (jsonObject != null) {
            // Fallback chain, e.g. vipPrice 0 and defaultVipPrice 0 with defaultSalePrice 12.5
            // gives 12.5.
            vipPrice1 = jsonObject.getBigDecimal("vipPrice");
            if (vipPrice1 == null || vipPrice1.compareTo(BigDecimal.ZERO) <= 0) {
                vipPrice1 = jsonObject.getBigDecimal("defaultVipPrice");
            }
            if (vipPrice1 == null || vipPrice1.compareTo(BigDecimal.ZERO) <= 0) {
                vipPrice1 = jsonObject.getBigDecimal("defaultSalePrice");
            }
        }
        // No row, or no positive value anywhere in the chain, gives ZERO instead of null or a
        // negative price.
        if (vipPrice1 == null || vipPrice1.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        } else {
            return vipPrice1;
        }
    }
}

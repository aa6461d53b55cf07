/*
 * Carries a dish unit's code, name and prices as a plain bean; copyTo builds one from a
 * MenuItemUnitDBModel row.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.MenuItemUnitDBModel;

import java.math.BigDecimal;

/** The unit a dish is ordered in, taken from its tbmenuitemuint row. */
public class UnitModel extends BaseBean {
    public int fiOrderUintCd = 0;
    public String fsOrderUint = "";
    public BigDecimal fdSalePrice = BigDecimal.ZERO;
    public BigDecimal fdVIPPrice = BigDecimal.ZERO;
    public BigDecimal fdOriginPrice = BigDecimal.ZERO;
    public int fiInitCount = 0;

    /**
     * Always returns a new unit; a null row gives one with code 0, an empty name and zero prices.
     * Only the code, the name and the sale and VIP prices are copied, so fdOriginPrice and
     * fiInitCount stay zero, and the BigDecimal objects are the row's own.
     */
    public static UnitModel copyTo(MenuItemUnitDBModel row) {
        UnitModel unit = new UnitModel();
        if (row != null) {
            unit.fiOrderUintCd = row.fiOrderUintCd;
            unit.fsOrderUint = row.fsOrderUint;
            unit.fdSalePrice = row.fdSalePrice;
            unit.fdVIPPrice = row.fdVIPPrice;
        }
        return unit;
    }
}

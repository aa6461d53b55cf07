/*
 * Menu item record holding one unit, so an item with several units appears once per unit.
 */
package com.raldelor.android.air.db.business.menu;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/** A menu item with one of its units, as the menu manager lists it. */
public class MenuItemBean extends BaseBean {
    /**
     * Item code. It is shared by all unit rows of the same item.
     */
    public int fiItemCd = 0;
    /**
     * Unit code. Together with fiItemCd it identifies one row.
     */
    public int fiOrderUintCd = 0;
    /**
     * Item name.
     */
    public String fsItemName = "";
    /**
     * Unit name.
     */
    public String fsOrderUint = "";
    /**
     * Prices and quantity are BigDecimal values starting at zero.
     */
    public BigDecimal fdSalePrice = BigDecimal.ZERO;
    public BigDecimal fdVIPPrice = BigDecimal.ZERO;
    public BigDecimal fdInvQty = BigDecimal.ZERO;
    /**
     * Status code, defaulting to 0.
     */
    public int fiStatus = 0;
}

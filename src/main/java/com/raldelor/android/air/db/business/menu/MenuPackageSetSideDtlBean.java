/*
 * One choice item inside a package group.
 */
package com.raldelor.android.air.db.business.menu;

import com.raldelor.android.base.net.BaseBean;

/** One item of a package group (tbmenuitemsetsidedtl). */
public class MenuPackageSetSideDtlBean extends BaseBean {
    /**
     * Matches the group's fiSetFoodCd and fiItemCd_M, which link this item to its parent group.
     */
    public int fiSetFoodCd = 0;
    public int fiItemCd_M = 0;
    /**
     * The chosen item and its unit, in the same form as MenuItemBean.
     */
    public int fiItemCd = 0;
    public int fiOrderUintCd = 0;
    /**
     * Item name.
     */
    public String fsItemName = "";
}

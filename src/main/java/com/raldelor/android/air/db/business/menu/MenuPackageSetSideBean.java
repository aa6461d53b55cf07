/*
 * Package group record with its selection settings and the items that can be chosen in it.
 */
package com.raldelor.android.air.db.business.menu;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

/** A group of a package (tbmenuitemsetside) with the items to choose from. */
public class MenuPackageSetSideBean extends BaseBean {
    /**
     * Group code. Detail beans carry the same value.
     */
    public int fiSetFoodCd = 0;
    /**
     * Item code of the package that owns the group.
     */
    public int fiItemCd_M = 0;
    /**
     * Group name.
     */
    public String fsSetFoodName = "";
    /**
     * Number of choices in the group.
     */
    public int fiSetFoodQty = 0;
    /**
     * Required flag, defaulting to 0.
     */
    public int fiIsRequired = 0;
    /**
     * Group type code.
     */
    public int fiSetFoodType = 0;
    /**
     * Status code, defaulting to 0.
     */
    public int fiStatus = 0;
    /** Names of the choice items, for display. */
    public String fsSetFoodNameMenuItemDtal = "";
    /**
     * Choice items of this group, starting empty.
     */
    public List<MenuPackageSetSideDtlBean> choiceMenuItems = new ArrayList<>();
}

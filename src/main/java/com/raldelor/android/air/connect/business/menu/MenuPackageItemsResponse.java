/*
 * Socket reply that lists package items using the ordinary menu item bean.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * menuManager/loadMenuPackageItems 返回: 所有套餐 (套餐也是菜品)
 */
public class MenuPackageItemsResponse extends BaseSocketResponse {
    /**
     * Packages use MenuItemBean, so each one has an fiItemCd like any other item.
     */
    public List<MenuItemBean> menuItemBeanList = new ArrayList<>();
}

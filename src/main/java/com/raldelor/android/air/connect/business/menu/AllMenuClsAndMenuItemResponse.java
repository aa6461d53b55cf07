/*
 * Socket reply that carries menu classes and, optionally, menu items as two independent flat
 * lists.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有栏位 (及全部商品, 当 isLoadAllMenuItem 为 true)
 */
public class AllMenuClsAndMenuItemResponse extends BaseSocketResponse {
    /**
     * Classes, each identified by fsMenuClsId.
     */
    public List<MenuClsBean> menuClsBeanList = new ArrayList<>();

    /**
     * MenuItemBean has no class id field, so this list does not record which class an item belongs
     * to.
     */
    public List<MenuItemBean> menuItemBeanList = new ArrayList<>();
}

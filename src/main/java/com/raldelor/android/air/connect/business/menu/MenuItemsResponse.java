/*
 * Socket reply that carries the items of one menu class as a single list.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 某栏位下的商品
 */
public class MenuItemsResponse extends BaseSocketResponse {
    /**
     * One entry per item and unit pair, following MenuItemBean.
     */
    public List<MenuItemBean> menuItemBeanList = new ArrayList<>();
}

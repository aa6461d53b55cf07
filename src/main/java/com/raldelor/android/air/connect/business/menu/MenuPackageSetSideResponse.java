/*
 * Socket reply that carries the groups of one package, each group with its choice items nested
 * inside it.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * menuManager/loadMenuPackageSetSidesByMenuId 返回: 套餐的分组及每组可选的菜品
 */
public class MenuPackageSetSideResponse extends BaseSocketResponse {
    /**
     * Each group holds its own choiceMenuItems, so there is no separate detail list here.
     */
    public List<MenuPackageSetSideBean> menuPackageSetSideBeanList = new ArrayList<>();
}

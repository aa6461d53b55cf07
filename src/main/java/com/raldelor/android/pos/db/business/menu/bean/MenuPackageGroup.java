/*
 * Describes one menu package group as a BaseBean, with its item list and boolean settings; clone()
 * gives the copy its own item list.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.Logger;

public class MenuPackageGroup extends BaseBean {
    public String id = "";

    public String name = "";

    public boolean isSolid = false;

    public boolean isRequired = false;

    public List<MenuItem> itemList = new ArrayList<>();

    public String pacName2 = "";

    public int pacFoodNum = 0;

    public int splitePercent = 0;

    public MenuPackageGroup() {
    }

    @Override
    public MenuPackageGroup clone() {
        MenuPackageGroup bean = null;
        try {
            bean = (MenuPackageGroup) super.clone();

            // Unlike MenuIngredientType, an empty list is replaced here too, so only a null list
            // stays shared; on failure the error is logged and null is returned.
            if (itemList != null) {
                bean.itemList = ListUtils.cloneList(itemList);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return bean;
    }

}

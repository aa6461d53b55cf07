/*
 * Groups menu items under one ingredient category bound to the fsMenuClsId and fsMenuClsName
 * labels, while the unbound ingredientList is handled separately in clone().
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldBinding;
import unnamed.ListUtils;

public class MenuIngredientType extends DBModel implements Cloneable {

    @FieldBinding(label = "fsMenuClsId", required = false)
    public String fiItemGroupId = "";

    @FieldBinding(label = "fsMenuClsName", required = false)
    public String fsGroupName = "";


    public List<MenuItem> ingredientList = new ArrayList<>();

    @Override
    public MenuIngredientType clone() {
        MenuIngredientType bean = null;
        try {
            bean = (MenuIngredientType) super.clone();
            // Only a non-empty list is swapped for the result of ListUtils.cloneList, so an empty
            // list stays shared and adding to the copy's empty list also changes the original.
            if (!ListUtils.isNullOrEmpty(ingredientList)) {
                bean.ingredientList = ListUtils.cloneList(ingredientList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}

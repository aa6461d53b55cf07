/*
 * Maps one tbmenucls row onto DBModel through the FieldBinding labels, with the id marked required
 * and the name not. menuList starts empty, so code that reads a class before its dishes are filled
 * gets no dishes rather than null.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * 菜品分类（tbmenucls）及其下的菜品
 */
@TypeLabel(name = "tbmenucls")
public class MenuTypeBean extends DBModel {
    @FieldBinding(label = "fsMenuClsId", required = true)
    public String fsMenuClsId = "";

    @FieldBinding(label = "fsMenuClsName", required = false)
    public String fsMenuClsName = "";

    /**
     * Not bound to a column; filled with the class's dishes after the row is read.
     */
    public List<MenuItem> menuList = new ArrayList<>();
}

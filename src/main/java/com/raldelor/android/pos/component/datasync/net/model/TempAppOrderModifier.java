/*
 * Modifier group of an order item holding a list of TempModifierDetail entries; modifierTypeName
 * alone has no default and stays null until set.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TempAppOrderModifier extends BaseBean {
    public String uniq = "";
    public int id =0;
    public int groupType =0;

    public int orderDetailId =0;
    public int modifierTypeId =0;


    public String modifierTypeName ;
    public int isSet =0;


    public List<TempModifierDetail> modifiers = new ArrayList<>();

}

/*
 * Carries a short view of one fast-food order as a DBModel; order_id is the only field marked
 * required, and the last two annotations leave the required setting unspecified.
 */
package com.raldelor.android.pos.db.business.fastfood;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

public class FastFoodSimpInfo extends DBModel {
    @FieldBinding(label = "order_id", required = true)
    public String order_id = "";
    @FieldBinding(label = "create_time", required = false)
    public String create_time = "";

    @FieldBinding(label = "hasPayInfo", required = false)
    public int hasPayInfo = 0;

    @FieldBinding(label = "fsBillSourceName")
    public String fsBillSourceName = "";


    @FieldBinding(label = "mealNumber")
    public String mealNumber = "";

}

/*
 * One labelled statistics entry: a title, a float value and the unit text for that value.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberAmountStatisItemModel extends BaseModel {
    public String title = "";
    public float value = 0;
    public String unit = "";
}

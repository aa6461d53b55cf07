/*
 * Holds a menu item's date window from "tbmenuitem" and decides whether the item is in effect now.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DateUtils2;
import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "tbmenuitem")
public class MenuEffectiveInfo extends DBModel {

    @FieldBinding(label = "fiItemCd", required = true)
    public int fiItemCd = 0;//菜品ID

    @FieldBinding(label = "fiIsEffectiveDate")
    public int fiIsEffectiveDate = 0;//是否有效日期 0，不开启
    @FieldBinding(label = "fsStarDate")
    public String fsStarDate = "";//开始日期
    @FieldBinding(label = "fsEndDate")
    public String fsEndDate = "";//终止日期
    /**
     * These have no binding, so nothing here fills them from fsStarDate or fsEndDate; the range
     * check reads them directly.
     */
    public long startTime;
    public long endTime;

    public boolean dataIsEffectiveDate() {
        // A flag of 0 turns the check off, so the item always counts as in effect; any other value
        // defers to the range check.
        if (fiIsEffectiveDate == 0) {
            return true;
        }
        return DateUtils2.isNowInRange(startTime, endTime);
    }
}

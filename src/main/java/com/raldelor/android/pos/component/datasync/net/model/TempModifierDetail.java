/*
 * Holds one modifier entry for an item as plain public fields, each preset to an empty string or
 * zero, so a freshly built instance has no null fields.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class TempModifierDetail extends BaseModel {
    public String uniq = "";
    public int modifierId = 0;
    public String modifierItemCode = "";
    public String modifierName = "";
    public BigDecimal modifierNum = BigDecimal.ZERO;
    public BigDecimal modifierPrice = BigDecimal.ZERO;
    public int itemId = 0;
    public int groupType = 0;
    public int modifierTypeId = 0;
}

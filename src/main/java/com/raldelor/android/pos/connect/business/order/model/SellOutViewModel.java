/*
 * Extends the sell-out record with an item code, an item name and a unit name, and carries its own
 * label, localSellOut.
 */
package com.raldelor.android.pos.connect.business.order.model;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "localSellOut")
public class SellOutViewModel extends SellOutModel {

    @FieldBinding(label = "fiItemCd")
    public int fiItemCd = 0;

    @FieldBinding(label = "fsItemName")
    public String fsItemName = "";

    @FieldBinding(label = "fsOrderUint")
    public String fsOrderUint = "";
}

/*
 * Adds one String, fsselltime, which has no FieldBinding and starts empty, to the fields inherited
 * from SellOrderItemDBModel.
 */
package com.raldelor.android.pos.db.business.report.model;

import com.raldelor.android.pos.db.business.SellOrderItemDBModel;

public class GiveOrVoidFoodReportModel extends SellOrderItemDBModel {

    public String fsselltime="";//订单日期
}

/*
 * Database row for one takeout bill source, with its order count and total amount.
 */
package com.raldelor.android.pos.business.print;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

/**
 * 外卖来源（平台）的单数与金额。
 */
public class TakeOutModel extends DBModel {
    @FieldBinding(label = "fsBillSourceId", required = false)
    public String fsBillSourceId;
    @FieldBinding(label = "fsBillSourceName", required = false)
    public String fsBillSourceName;
    /**
     * Bound to the columns named count and total; both default to zero.
     */
    @FieldBinding(label = "count", required = false)
    public int count = 0;
    @FieldBinding(label = "total", required = false)
    public BigDecimal total = BigDecimal.ZERO;
}

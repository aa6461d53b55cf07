/*
 * A brief view of one table: id, name, receivable amount and opening time. Only fsmtableid sets
 * required = true; the receivable starts at BigDecimal.ZERO and the opening time is kept as a
 * String.
 */
package com.raldelor.android.pos.db.business.table;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.FieldBinding;

public class TableBizSimpInfo extends DBModel {
    /**
     * 桌位ID
     */
    @FieldBinding(label = "fsmtableid", required = true)
    public String fsmtableid = "";

    /**
     * 桌位名称
     */
    @FieldBinding(label = "fsmtablename", required = false)
    public String fsmtablename = "";

    /**
     * 应收金额
     */
    @FieldBinding(label = "fdExpAmt", required = false)
    public BigDecimal fdExpAmt = BigDecimal.ZERO;

    /**
     * 开台时间
     */
    @FieldBinding(label = "fsopenhstime", required = false)
    public String fsopenhstime = "";
}

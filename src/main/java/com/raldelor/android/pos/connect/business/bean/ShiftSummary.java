/*
 * Per-shift tally: a count, names, remark, operator and auditor users, and income and expense
 * totals.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.db.business.UserDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShiftSummary {
    public int count = 0;
    public List<String> names = new ArrayList<>();
    public String remark = "";

    public UserDBModel operator = null;

    public UserDBModel auditor = null;

    /**
     * Both totals start at BigDecimal.ZERO, so they can be added to without null checks.
     */
    public BigDecimal income = BigDecimal.ZERO;
    public BigDecimal expense = BigDecimal.ZERO;

    public ShiftSummary(int count) {
        this.count = count;
    }
}

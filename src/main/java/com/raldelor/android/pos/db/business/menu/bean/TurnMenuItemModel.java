/*
 * Pairs a menu item seq with a quantity as a BaseBean.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

public class TurnMenuItemModel extends BaseBean {

    public String fsseq = "";
    public BigDecimal qty = BigDecimal.ZERO;

    public TurnMenuItemModel() {
    }

    /**
     * Both arguments are stored as given, so a null qty replaces the ZERO default.
     */
    public TurnMenuItemModel(String seq, BigDecimal qty) {
        this.fsseq = seq;
        this.qty = qty;
    }
}

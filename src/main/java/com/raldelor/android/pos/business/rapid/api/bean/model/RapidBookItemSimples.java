/*
 * A booked dish with only its name and quantity, defaulting to empty and zero.
 */
package com.raldelor.android.pos.business.rapid.api.bean.model;

import java.math.BigDecimal;

/**
 * 预订菜品 (仅名称和数量)
 */
public class RapidBookItemSimples {
    public String itemName = "";

    public BigDecimal itemQty = BigDecimal.ZERO;
}

/*
 * The booked dishes of a rapid-pay booking, each kept as a name-and-quantity item.
 */
package com.raldelor.android.pos.business.rapid.api.bean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订的菜品信息
 */
public class RapidBookDishInfo {
    public List<RapidBookItemSimples> itemSimples = new ArrayList<>();
}

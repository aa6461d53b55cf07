/*
 * Socket response for a batch return of fast-food dishes, holding the returned menu items, their
 * print numbers and the order's dynamic totals.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量退菜的响应类
 */
public class BactchReturnDishesForFastFoodResponse extends BaseSocketResponse {

    /**
     * 已退的菜的打印编号集合
     */
    public List<Integer> printNoList = new ArrayList<>();

    /**
     * Starts as an empty list, like printNoList, so reading it without filling it gives no items
     * rather than null.
     */
    public List<MenuItem> menuItemList = new ArrayList<>();

    //快餐订单的动态数据
    public FastOrderynamicDMode fastOrderynamicDMode = null;
}

package com.raldelor.android.pos.connect.business.discount;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

/**
 * discount/doDiscount 返回
 */
public class DoDiscountResponse extends BaseSocketResponse {
    /**
     * 折扣后的订单
     */
    public OrderCache orderCache;
    /**
     * 折扣后的菜品
     */
    public List<MenuItem> tempMenu = new ArrayList<>();
}

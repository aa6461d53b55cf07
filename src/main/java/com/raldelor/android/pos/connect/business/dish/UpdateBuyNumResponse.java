/*
 * Socket response made only of public fields, each null or false until set: an order cache, one
 * menu item, two sell-out model lists and the fast-food order's dynamic totals.
 */
package com.raldelor.android.pos.connect.business.dish;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.connect.business.order.model.SellOutModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

public class UpdateBuyNumResponse extends BaseSocketResponse {

    public OrderCache orderCache = null;

    /**
     * Defaults to false, so the sold-out counts are reloaded only when the sender sets it to true.
     */
    public boolean needRefreshSellOutNum = false;
    //售罄仓超卖仓序列化
    public List<SellOutModel> notEnough = null;
    public List<SellOutModel> unitSellOutNew = null;

    public MenuItem menuItem = null;
    //快餐订单的动态数据
    public FastOrderynamicDMode fastOrderynamicDMode = null;
}

/*
 * Response to a member lookup that also binds the member to an order. It returns the card data,
 * the order cache, the repriced items and the fast-food order models.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class QueryMemberInfoAndBindToOrderResponse extends BaseSocketResponse {
    public OrderCache orderCache = null;
    /**
     * Has no initializer, so it stays null when the response leaves it unset.
     */
    public MemberCardModel memberCardModel;
    public List<MenuItem> menuItemList = new ArrayList<>();
    public FastOrderynamicDMode fastOrderynamicDMode = null;
    public FastOrderModel fastOrderModel = null;
}

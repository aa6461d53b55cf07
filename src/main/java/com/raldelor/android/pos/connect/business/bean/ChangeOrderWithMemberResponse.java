/*
 * Response after attaching a member to an order, carrying the updated order cache and its items.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class ChangeOrderWithMemberResponse extends BaseSocketResponse {

    public OrderCache orderCache = null;
    public List<MenuItem> menuItemList = new ArrayList<>();
    public FastOrderynamicDMode fastOrderynamicDMode = null;
}

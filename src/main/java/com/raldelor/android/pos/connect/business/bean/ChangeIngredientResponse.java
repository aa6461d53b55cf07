/*
 * Response after changing an item's ingredients, with new print tasks, the rebuilt item and the
 * updated order state.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;

public class ChangeIngredientResponse extends BaseSocketResponse {
    public ArrayList<Integer> printTaskIds = new ArrayList<>();
    /**
     * Non-null by default, so readers get an empty MenuItem when none is set.
     */
    public MenuItem newItem = new MenuItem();
    public FastOrderynamicDMode fastOrderynamicDMode = null;
    public OrderCache orderCache = null;
}

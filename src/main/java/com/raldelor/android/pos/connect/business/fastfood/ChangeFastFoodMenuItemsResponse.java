/*
 * Socket response after fast-food menu items are changed, carrying the changed item list and the
 * order's dynamic totals.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ChangeFastFoodMenuItemsResponse extends BaseSocketResponse {
    /**
     * 修改后的菜列表
     */
    public List<MenuItem> changedItemList = new ArrayList<>();
    /**
     * Left null unless set, while the list above always starts empty.
     */
    public FastOrderynamicDMode fastOrderynamicDMode;
}

/*
 * Response after a dish operation, with print numbers and the affected item.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OperateDishToCenterResponse extends BaseSocketResponse {
    public List<Integer> printNoList = new ArrayList<>();
    public MenuItem menuItem = null;
    public FastOrderynamicDMode fastOrderynamicDMode = null;
}

/*
 * Reply to a batch dish move: the source and target order caches, the moved items, table flags and
 * print task numbers.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

public class BatchTurnDishesResponse extends BaseSocketResponse {
    /**
     * 是否开台标志
     */
    public boolean openNewTable = false;

    public OrderCache targetOrder = null;

    public OrderCache currentOrder = null;

    public List<MenuItem> targetMenuitem = null;

    public boolean clearTable = false;

    /**
     * Starts at -1 until the response sets a sequence number.
     */
    public int withPreMenuOrderSeq = -1;

    public List<Integer> printNoList = new ArrayList<>();

}

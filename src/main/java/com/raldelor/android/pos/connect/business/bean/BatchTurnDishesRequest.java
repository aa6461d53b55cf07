/*
 * Request to move several dishes between orders or tables. Its SocketRoute annotation binds it to
 * the "dishes/batchTurnDishes" path with code 15 and to BatchTurnDishesResponse as its reply type.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketRequest;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;

import java.util.ArrayList;
import java.util.List;

@SocketRoute(path = "dishes/batchTurnDishes", response = BatchTurnDishesResponse.class, code = 15)
public class BatchTurnDishesRequest extends BaseSocketRequest {
    public String oldSell = "";

    public String reason = "";

    public String mewTableId = "";

    public List<TurnMenuItemModel> list = new ArrayList<>();

    public boolean fromSmart = false;
}

/*
 * Socket response that starts fast-food order intake, passing the menu items and order model on to
 * the later transfer of the item list.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;

/**
 * 功能：通知协议对方开始收单，后续菜列表传输的中转协议
 */
public class StartFastFoodOrderResponse extends BaseSocketResponse {
    /**
     * Both fields start as new non-null objects, so a response left unfilled still carries an
     * empty list and a default order model.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public FastOrderModel fastOrderModel = new FastOrderModel();

    // Token只作为传参
    public String orderOptToken = "";


}

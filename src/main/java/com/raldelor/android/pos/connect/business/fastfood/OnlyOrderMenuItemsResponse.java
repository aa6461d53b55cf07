/*
 * Socket response returned once the server has received an order-only submission, carrying the
 * order model, edited menu items, the order's dynamic totals, print task ids and an operation
 * token.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderynamicDMode;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：仅下单后服务端接收完数据的返回
 */
public class OnlyOrderMenuItemsResponse extends BaseSocketResponse {

    /**
     * Null until set, while both lists below start empty and the token starts as an empty string.
     */
    public FastOrderModel fastOrderModel = null;
    /**
     * 点餐界面编辑的菜单列表
     */
    public List<MenuItem> menuItemList = new ArrayList<>();

    //快餐订单的动态数据
    public FastOrderynamicDMode fastOrderynamicDMode = null;

    //打印任务id集合
    public ArrayList<Integer> printTaskIds = new ArrayList<>();
    // Token只作为传参
    public String orderOptToken = "";
}

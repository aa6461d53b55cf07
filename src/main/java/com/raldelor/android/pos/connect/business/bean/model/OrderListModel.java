package com.raldelor.android.pos.connect.business.bean.model;

/**
 * 业务中心返回的订单列表项 (GetOrderFromCenterRespone.orderList2); no caller reads its fields.
 */
public class OrderListModel {

}

package com.raldelor.android.pos.connect.business.discount;

import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.List;

/**
 * 折扣相关接口
 */
public interface DiscountApi {

    /**
     * 查询订单所有可用的折扣
     */
    @SocketRoute(uri = "discount/queryAllDiscount", response = AllDiscountResponse.class)
    String queryAllDiscount(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "menuList") List<DiscountMenuItem> menuList);
}

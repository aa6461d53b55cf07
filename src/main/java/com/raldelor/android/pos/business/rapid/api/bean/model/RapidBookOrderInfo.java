package com.raldelor.android.pos.business.rapid.api.bean.model;

import java.math.BigDecimal;

/**
 * 预订/到店客户信息
 */
public class RapidBookOrderInfo {
    /**
     * 客户姓名
     */
    public String name = "";
    /**
     * 到店时间
     */
    public String orderTime = "";
    /**
     * 订金
     */
    public BigDecimal deposit = BigDecimal.ZERO;
    /**
     * 客户电话
     */
    public String phone = "";
}

/*
 * Delivery response bean with opTime and sfOrderNo strings plus an err bean that stays null until
 * assigned.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

/**
 * 配送中心response
 */
public class CreateDeliveryDataBean extends BaseBean {
    public String opTime = "";
    public String sfOrderNo = "";
    public DeliveryResponseErrBean err;
}

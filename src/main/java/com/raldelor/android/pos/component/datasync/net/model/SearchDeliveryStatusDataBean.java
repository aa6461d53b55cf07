/*
 * Delivery query response with an err bean, null until assigned, and a configList of
 * DeliveryStatusDataConfigListBean that starts empty.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送中心response
 */
public class SearchDeliveryStatusDataBean extends BaseBean {

    public DeliveryResponseErrBean err;

    public List<DeliveryStatusDataConfigListBean> configList = new ArrayList<>();

}

/*
 * Socket reply that carries a single host-external model.
 */
package com.raldelor.android.air.connect.business.shop;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.HostexternalDBModel;

/**
 * airTShop/queryTHostexternal 返回
 */
public class GetHostExteralModelResponse extends BaseSocketResponse {
    /**
     * Starts null until a model is set.
     */
    public HostexternalDBModel model;
}

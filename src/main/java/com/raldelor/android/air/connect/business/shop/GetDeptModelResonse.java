/*
 * Socket reply that carries a single department model.
 */
package com.raldelor.android.air.connect.business.shop;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.DeptDBModel;

/**
 * airTShop/queryTDeptModel 返回
 */
public class GetDeptModelResonse extends BaseSocketResponse {
    /**
     * Unlike the list replies, this field starts null.
     */
    public DeptDBModel deptDBModel;
}

/*
 * Socket reply that carries every discount in one list, which starts empty.
 */
package com.raldelor.android.air.connect.business.discount;

import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;

/**
 * 所有折扣
 */
public class GetAllDiscountManagerInfoResponse extends BaseSocketResponse {
    /**
     * The concrete ArrayList type is part of the public shape callers read.
     */
    public ArrayList<DiscountManagerInfo> discountManagerInfoArrayList = new ArrayList<>();
}

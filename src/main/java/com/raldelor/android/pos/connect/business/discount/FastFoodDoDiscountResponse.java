package com.raldelor.android.pos.connect.business.discount;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * discount/doDiscountForFastFood 返回; callers read only the socket code and message.
 */
public class FastFoodDoDiscountResponse extends BaseSocketResponse {

}

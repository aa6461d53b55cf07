/*
 * Receives the server's response after a fast-food discount is applied.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;

public interface FastFoodDiscountCallback {
    public void onSuccess(FastFoodDoDiscountResponse responseData);
}

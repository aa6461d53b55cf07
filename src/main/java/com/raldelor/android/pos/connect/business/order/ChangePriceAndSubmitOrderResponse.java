/*
 * Socket reply that adds no fields to the base response.
 */
package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class ChangePriceAndSubmitOrderResponse extends BaseSocketResponse {
    // 暂无返回值
}

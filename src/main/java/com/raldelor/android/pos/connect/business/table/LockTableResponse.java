/*
 * Socket response to a table lock, returning an order operation token that starts as an empty
 * string.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class LockTableResponse extends BaseSocketResponse {

    /*
     * 此token仅问当前锁定餐桌的客户端才有效。
     * 表桌当前状态为正常时，可订单含有效值，当前为下单或预结等锁表状态时，此值为空
     * */
    public String orderOptToken = ""; //订单操作订单token id(tran_id);

}

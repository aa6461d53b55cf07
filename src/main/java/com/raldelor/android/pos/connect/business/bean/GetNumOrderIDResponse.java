/*
 * Response holding one integer order number, 0 by default.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class GetNumOrderIDResponse extends BaseSocketResponse {
    public int id = 0;
}

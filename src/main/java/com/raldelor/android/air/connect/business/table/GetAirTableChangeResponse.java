package com.raldelor.android.air.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * airTableManager/loadTableChangeInfo 返回; callers read only the socket code and message.
 */
public class GetAirTableChangeResponse extends BaseSocketResponse {

}

package com.raldelor.android.air.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * airTableManager/* 返回 (所有区域及桌台); callers read only the socket code and message.
 */
public class GetAllAreaAndTableResponse extends BaseSocketResponse {

}

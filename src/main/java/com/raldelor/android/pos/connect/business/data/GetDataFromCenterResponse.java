package com.raldelor.android.pos.connect.business.data;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * bizsync/getDataFromCenter 返回; no caller reads its fields.
 */
public class GetDataFromCenterResponse extends BaseSocketResponse {

}

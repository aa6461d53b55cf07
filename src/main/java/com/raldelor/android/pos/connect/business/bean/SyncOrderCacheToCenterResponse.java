/*
 * Carries no fields of its own beyond the base response.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class SyncOrderCacheToCenterResponse extends BaseSocketResponse {

}

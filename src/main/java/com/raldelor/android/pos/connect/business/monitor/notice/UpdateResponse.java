/*
 * Socket reply with no fields beyond those inherited from the base response.
 */
package com.raldelor.android.pos.connect.business.monitor.notice;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class UpdateResponse extends BaseSocketResponse {
}

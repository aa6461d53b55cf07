/*
 * Forced table unlock response; it adds no fields to BaseSocketResponse.
 */
package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class MandatoryUnLockTableResponse extends BaseSocketResponse {

}

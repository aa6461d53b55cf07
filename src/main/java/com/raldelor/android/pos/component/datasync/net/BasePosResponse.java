/*
 * Common parent for the POS response classes in this package; it adds nothing to BaseResponse, so
 * every subclass shares only BaseResponse's fields.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseResponse;

public class BasePosResponse extends BaseResponse {

}

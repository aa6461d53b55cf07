/*
 * Socket response that declares no fields beyond those of BaseSocketResponse.
 */
package com.raldelor.android.pos.connect.business.permission;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class PermissionAuthorityCheckingResponse extends BaseSocketResponse {

}

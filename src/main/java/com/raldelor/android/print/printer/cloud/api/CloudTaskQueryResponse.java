/*
 * Reply type for the getprinttaskinfo request; adds nothing to BaseResponse.
 */
package com.raldelor.android.print.printer.cloud.api;

import com.raldelor.android.base.net.BaseResponse;

public class CloudTaskQueryResponse extends BaseResponse {
}

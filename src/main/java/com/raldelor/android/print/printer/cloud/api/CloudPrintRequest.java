/*
 * BaseCloudRequest subclass whose HttpParam annotation names the printdata method and its reply
 * type.
 */
package com.raldelor.android.print.printer.cloud.api;

import unnamed.HttpParam;

@HttpParam(
        urlType = 153,
        method = "printdata",
        response = CloudPrintResponse.class,
        option = 5
)
public class CloudPrintRequest extends BaseCloudRequest {
}

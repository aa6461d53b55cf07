/*
 * BaseCloudRequest subclass whose HttpParam annotation names the binding method and
 * CloudPrinterBindResponse as its reply.
 */
package com.raldelor.android.print.printer.cloud.api;

import unnamed.HttpParam;

@HttpParam(
        urlType = 153,
        method = "binding",
        response = CloudPrinterBindResponse.class,
        option = 5
)
public class CloudPrinterBindRequest extends BaseCloudRequest {
}

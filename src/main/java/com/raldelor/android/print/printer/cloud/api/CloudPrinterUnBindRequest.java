/*
 * BaseCloudRequest subclass whose HttpParam annotation names the unbundling method and
 * CloudPrinterUnBindResponse as its reply.
 */
package com.raldelor.android.print.printer.cloud.api;

import unnamed.HttpParam;

@HttpParam(
        urlType = 153,
        method = "unbundling",
        response = CloudPrinterUnBindResponse.class,
        option = 5
)
public class CloudPrinterUnBindRequest extends BaseCloudRequest {
}

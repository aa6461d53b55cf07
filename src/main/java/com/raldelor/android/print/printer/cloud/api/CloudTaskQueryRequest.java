/*
 * BaseCloudRequest subclass whose HttpParam annotation names the getprinttaskinfo method and
 * CloudTaskQueryResponse as its reply.
 */
package com.raldelor.android.print.printer.cloud.api;

import unnamed.HttpParam;

@HttpParam(
        urlType = 153,
        method = "getprinttaskinfo",
        response = CloudTaskQueryResponse.class,
        option = 5
)
public class CloudTaskQueryRequest extends BaseCloudRequest {
}

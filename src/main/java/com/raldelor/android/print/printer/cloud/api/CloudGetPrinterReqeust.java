package com.raldelor.android.print.printer.cloud.api;

import unnamed.HttpParam;

/**
 * 获取打印设备
 */
@HttpParam(
        urlType = 153,
        method = "getprintinfo",
        response = CloudGetPrinterResponse.class,
        option = 5
)
public class CloudGetPrinterReqeust extends BaseCloudRequest {
}

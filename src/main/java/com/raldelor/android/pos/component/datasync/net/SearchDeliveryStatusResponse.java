/*
 * Holds the delivery-status reply, with the same status fields as CreateDeliveryResponse but a
 * different data bean.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.SearchDeliveryStatusDataBean;

/**
 * 查询配送状态
 */
public class SearchDeliveryStatusResponse extends BasePosResponse {
    public boolean success = true;//业务处理是否成功

    public String sysErrCode = "";////错误代码

    public String sysErrDesc = "";//错误描述

    public String sysException = "";//系统异常

    public int elapsedMilliseconds = 0;//操作时间

    public String requestId = "";//服务处理请求ID

    /**
     * This field starts as null.
     */
    public SearchDeliveryStatusDataBean data;
}

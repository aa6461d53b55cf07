/*
 * Carries the reply shared by delivery creation and cancellation, with a success flag, error code,
 * description and exception text, timing, a request id and an optional data bean.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.CreateDeliveryDataBean;

/**
 * 创建配送
 */
public class CreateDeliveryResponse extends BasePosResponse {
    public boolean success = true;//业务处理是否成功

    public String sysErrCode = "";////错误代码

    public String sysErrDesc = "";//错误描述

    public String sysException = "";//系统异常

    public int elapsedMilliseconds = 0;//操作时间

    public String requestId = "";//服务处理请求ID

    /**
     * Unlike the other fields, this one starts as null, so callers must null-check it before use.
     */
    public CreateDeliveryDataBean data;//服务返回的数据集合
}

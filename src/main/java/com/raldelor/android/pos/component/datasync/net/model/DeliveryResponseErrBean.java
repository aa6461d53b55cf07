package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

/**
 * Error block shared by the delivery-centre responses; errNo defaults to 0 when the field is
 * absent.
 */
public class DeliveryResponseErrBean extends BaseBean {
    //errNo, Integer, 错误号
    public int errNo = 0;
    //errMsg, String, 错误信息
    public String errMsg = "";
    //errException, String, 异常信息（json string）
    public String errException = "";
}

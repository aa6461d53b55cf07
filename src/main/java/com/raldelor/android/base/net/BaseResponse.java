/*
 * Shared error fields for cloud replies.
 */
package com.raldelor.android.base.net;

/**
 * 云端接口应答基类：errno为0(且status为0)表示成功
 */
public class BaseResponse extends BaseNetBean {
    /**
     * Fields start at 0 and "", which is the success shape.
     */
    public int errno;
    public String errmsg = "";
    public int status;
}

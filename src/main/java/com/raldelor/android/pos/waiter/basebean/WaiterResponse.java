/*
 * A plain response bean whose string fields all start empty rather than null, until a service or
 * RequestRouter fills them.
 */
package com.raldelor.android.pos.waiter.basebean;

import com.raldelor.android.base.net.BaseBean;

/**
 * 服务员端请求的返回. Status "0" means success; RequestRouter fills Status, ServiceTime and the
 * versions when a service leaves them empty.
 */
public class WaiterResponse extends BaseBean {
    public String Status = "";
    /**
     * 错误信息
     */
    public String Msg = "";
    public String ServiceTime = "";
    public String BuildVersion = "";
    public String Version = "";
}

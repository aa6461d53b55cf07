/*
 * Request envelope bean with string fields and a Data payload; Token defaults to "0" and every
 * other field to empty.
 */
package com.raldelor.android.pos.waiter.basebean;

import com.raldelor.android.base.net.BaseBean;

public class WaiterRequest extends BaseBean {
    public String Service = "";
    public String Name = "";
    public String ShopGUID = "";
    public String Token = "0";
    public String OrderToken = "";
    public String Device = "";
    public String Data = "";
}

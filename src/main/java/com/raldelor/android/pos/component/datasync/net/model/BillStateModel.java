/*
 * Bean pairing a selno value with an errmsg text, both empty by default.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

public class BillStateModel extends BaseBean {

    public String selno = "";
    public String errmsg = "";

}

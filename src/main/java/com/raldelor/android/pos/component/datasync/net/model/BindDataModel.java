/*
 * Bean carrying an fsseed and fstoken string pair, each empty by default.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

public class BindDataModel extends BaseBean {
    public String fsseed = "", fstoken = "";
}

/*
 * Short-link reply with a status code, a message, a SortLinkMode result that may be null, and a
 * cost time.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

public class TasbleQRSortLinkMode extends BaseBean {

    public int statusCode = 0;
    public String msg = "";
    public SortLinkMode result;
    public int costTime = 0;


}

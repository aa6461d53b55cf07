/*
 * Pair of short and long URL strings, both empty by default.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

public class SortLinkMode extends BaseBean {
    public String url_short = "";
    public String url_long = "";
}

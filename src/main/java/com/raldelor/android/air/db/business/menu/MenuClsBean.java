/*
 * Menu class record holding an id and a name.
 */
package com.raldelor.android.air.db.business.menu;

import com.raldelor.android.base.net.BaseBean;

/** A menu class as the menu manager lists it. */
public class MenuClsBean extends BaseBean {
    /**
     * Class id.
     */
    public String fsMenuClsId = "";
    public String fsMenuClsName = "";
}

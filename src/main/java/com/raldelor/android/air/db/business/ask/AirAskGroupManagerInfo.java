/*
 * Note group together with the menu classes it applies to.
 */
package com.raldelor.android.air.db.business.ask;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

/** A note (ask) group as the ask manager lists it. */
public class AirAskGroupManagerInfo extends BaseBean {
    /**
     * Key that notes reference through their own fsAskGpId.
     */
    public String fsAskGpId = "";
    /**
     * Display name of the group.
     */
    public String fsAskGpName = "";
    /** 适用的菜品分类 */
    public List<String> menuClsIdList = new ArrayList<>();
}

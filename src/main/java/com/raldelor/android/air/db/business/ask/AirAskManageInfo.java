/*
 * One note within a group, with the price it adds.
 */
package com.raldelor.android.air.db.business.ask;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

/** A note (ask) with the group it belongs to. */
public class AirAskManageInfo extends BaseBean {
    /**
     * Links the note to AirAskGroupManagerInfo.fsAskGpId.
     */
    public String fsAskGpId = "";
    /**
     * Numeric id of the note.
     */
    public int fiId = 0;
    public String fsAskName = "";
    /**
     * BigDecimal, starting at zero.
     */
    public BigDecimal fdAddPrice = BigDecimal.ZERO;
}

/*
 * Response body for a socket request that returns a list of unfinished shift entries, null by
 * default.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.List;

public class GetUnFinishedShiftResponse extends BaseSocketResponse {

    public List<UnShiftModel> unShiftList = null;
}

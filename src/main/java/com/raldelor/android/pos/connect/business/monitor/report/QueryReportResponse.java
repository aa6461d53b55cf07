/*
 * Socket reply for a report query, pairing a string-keyed map of parameter values of any type with
 * a list of shift records; both start empty.
 */
package com.raldelor.android.pos.connect.business.monitor.report;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.ShiftDBModel;

import java.util.ArrayList;
import java.util.List;

public class QueryReportResponse extends BaseSocketResponse {
    public ArrayMap<String, Object> htmlParams = new ArrayMap<>();
    public List<ShiftDBModel> shitList = new ArrayList<>();
}

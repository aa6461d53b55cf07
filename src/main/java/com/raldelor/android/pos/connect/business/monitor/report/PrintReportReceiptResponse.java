/*
 * Socket reply that returns a list of integer print numbers, which is created empty.
 */
package com.raldelor.android.pos.connect.business.monitor.report;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class PrintReportReceiptResponse extends BaseSocketResponse {
    public List<Integer> printNo = new ArrayList<>();
}

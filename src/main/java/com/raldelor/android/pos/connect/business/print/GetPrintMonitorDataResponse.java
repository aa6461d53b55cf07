/*
 * Socket response carrying print task records in a list that starts empty, plus an error count
 * that is marked deprecated and defaults to zero.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.util.ArrayList;
import java.util.List;

public class GetPrintMonitorDataResponse extends BaseSocketResponse {
    public List<PrintTaskDBModel> list = new ArrayList<>();
    @Deprecated
    public int errorCount = 0;
}

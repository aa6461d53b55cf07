/*
 * Response carrying full print task records from the database model.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

import java.util.ArrayList;
import java.util.List;

public class GetPrintTaskResponse extends BaseSocketResponse {
    public List<PrintTaskDBModel> printTaskDBModelList = new ArrayList<>();
}

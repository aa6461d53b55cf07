/*
 * Socket response carrying a single print task record, initialised to a fresh PrintTaskDBModel
 * instead of null.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

public class GetPrintTaskDBResponse extends BaseSocketResponse {
    public PrintTaskDBModel printerDBModel = new PrintTaskDBModel();
}

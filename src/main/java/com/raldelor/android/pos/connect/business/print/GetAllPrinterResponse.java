/*
 * Socket response carrying printers as a list of PrinterItem entries, which starts empty.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class GetAllPrinterResponse extends BaseSocketResponse {
    public List<PrinterItem> printerItems = new ArrayList<>();
}

/*
 * Declares the socket routes for printer configuration: listing all printers, adding, updating and
 * deleting one, and setting the department item-cut flag. Each method carries a SocketRoute path
 * and response class, and each argument carries a SocketParam name.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.print.GetAllPrinterResponse;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * airprinter相关接口
 */
public interface AirPrinterApi {

    /**
     * Takes no arguments and declares GetAllPrinterResponse as its response, while the other
     * routes here declare the plain SocketResponse.
     */
    @SocketRoute(path = "airPrinter/loadAllPrinter", response = GetAllPrinterResponse.class)
    String loadAllPrinters();

    @SocketRoute(path = "airPrinter/replaceTDeptItemCut", response = SocketResponse.class)
    String replaceDeptItemCut(@SocketParam(name = "fiIsOneItemCut") int isOneItemCut);

    @SocketRoute(path = "airPrinter/loadAddPrinter", response = SocketResponse.class)
    String addPrinter(@SocketParam(name = "printerItem") PrinterItem printerItem);

    @SocketRoute(path = "airPrinter/loadDeletePrinter", response = SocketResponse.class)
    String deletePrinter(@SocketParam(name = "id") int id);

    @SocketRoute(path = "airPrinter/loadUpdatePrinter", response = SocketResponse.class)
    String updatePrinter(@SocketParam(name = "printerItem") PrinterItem printerItem);

}

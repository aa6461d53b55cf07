package unnamed;

import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * Print routes of the business center; the same routes as PrintMonitorApi under the names the
 * print task sync and the printer status loop use.
 */
public interface PrintApi extends PrintMonitorApi {

    /** Same route as notifyAllPrinterStatus: the business center tells all stations to reload printer status. */
    @SocketRoute(path = "monitor/notifyAllPrinterStatus")
    void notifyPrinterStatusChanged();
}

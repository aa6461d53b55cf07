/*
 * Declares two report routes that share the startDate, endDate, type and billType keys, and
 * queryReport returns a String like the methods in the other interfaces.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.monitor.report.PrintReportReceiptResponse;
import com.raldelor.android.pos.connect.business.monitor.report.QueryReportResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.Map;

public interface ReportApi {
    @SocketRoute(uri = "monitor/query_report", response = QueryReportResponse.class)
    String queryReport(@SocketParam(value = "startDate") String startDate, @SocketParam(value = "endDate") String endDate, @SocketParam(value = "type") String type, @SocketParam(value = "billType") int billType);

    /**
     * Unlike every other method shown, it returns void even though its annotation names
     * PrintReportReceiptResponse. It adds a shiftId and a free-form params map of String to
     * Object.
     */
    @SocketRoute(uri = "monitor/printReportReceipt", response = PrintReportReceiptResponse.class)
    void printReportReceipt(@SocketParam(value = "startDate") String startDate, @SocketParam(value = "endDate") String endDate, @SocketParam(value = "shiftId") String shiftId, @SocketParam(value = "type") String type, @SocketParam(value = "params") Map<String, Object> params, @SocketParam(value = "billType") int billType);
}

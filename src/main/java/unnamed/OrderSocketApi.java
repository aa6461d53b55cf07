/*
 * Declares dine-in order routes for opening a table and ordering from a cached dish list, adding
 * dishes to an existing order, checking an order's open parameters and fetching its pre-bill task.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketRequest;
import com.raldelor.android.pos.connect.business.bean.GetPrintDinnerPreBillResponse;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

public interface OrderSocketApi {
    /**
     * The same TempOrderDishesCache type is labelled "orderDishesCache" here and "tempOrder" in
     * addMenuToOrder, and both routes expect OpenTableAndCheckToOrderRespose back. userid is
     * labelled "fsUserId".
     */
    @SocketRoute(uri = "table/openAndCheckToOrder", response = OpenTableAndCheckToOrderRespose.class)
    String openTableAndCheckToOrder(@SocketParam(value = "orderDishesCache") TempOrderDishesCache orderDishesCache,
                                    @SocketParam(value = "shopId") String shopId, @SocketParam(value = "hostID") String hostID,
                                    @SocketParam(value = "fsUserId") String userid);

    @SocketRoute(uri = "ordersync/addMenu", response = OpenTableAndCheckToOrderRespose.class)
    String addMenuToOrder(@SocketParam(value = "tempOrder") TempOrderDishesCache orderCache,
                          @SocketParam(value = "targetOrderID") String targetOrderID, @SocketParam(value = "isPrinter") boolean isPrinter);

    @SocketRoute(uri = "ordersync/checkOrderOpenParam", response = BaseSocketRequest.class)
    String checkOrderOpenParam(@SocketParam(value = "orderId") String orderId);

    /**
     * The printer name travels with the order id, so each request names one printer.
     */
    @SocketRoute(uri = "ordersync/getPreBillTask", response = GetPrintDinnerPreBillResponse.class)
    String getPreBillTask(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "printerName") String printerName);
}

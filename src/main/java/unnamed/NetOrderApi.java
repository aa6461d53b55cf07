/*
 * Declares routes for listing, fetching, updating and printing takeaway orders. Three of the five
 * routes set timeout = 80, while printNetorder and optTempAppOrderById keep the annotation
 * default. Wherever reportId appears, it is labelled "time", and the date parameter is labelled
 * "businessDate" even when the Java name is optDate.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.netorder.GetAllNetOrderResponse;
import com.raldelor.android.pos.connect.business.netorder.GetNetOrderSimpleInfoResponse;
import com.raldelor.android.pos.connect.business.netorder.OptNetOrderFromBizResponse;
import com.raldelor.android.pos.connect.business.netorder.PrintNetorderReceiptResponse;
import com.raldelor.android.pos.connect.business.netorder.UpdateNetOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface NetOrderApi {

    /**
     * Lists temp app orders for one date and source. It is the only listing route without a "time"
     * or "areaIds" key.
     */
    @SocketRoute(uri = "netOrder/optTempappordersList", response = GetNetOrderSimpleInfoResponse.class, timeout = 80)
    String listTempAppOrders(@SocketParam(value = "businessDate") String optDate, @SocketParam(value = "source") String source);

    /**
     * receiptType is a plain int, so the valid receipt kinds are not fixed by this interface.
     */
    @SocketRoute(uri = "netOrder/printNetorder", response = PrintNetorderReceiptResponse.class)
    String printNetorder(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "fsUserName") String fsUserName, @SocketParam(value = "receiptType") int receiptType);

    /**
     * 修改外卖订单
     */
    @SocketRoute(uri = "netOrder/updateNetOrder", response = UpdateNetOrderResponse.class, timeout = 80)
    String updateNetOrder(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "diningStatus") String diningStatus, @SocketParam(value = "operation") int opreation, @SocketParam(value = "bizType") int bizType,
                          @SocketParam(value = "reason") String reason, @SocketParam(value = "orderNum") String orderNum, @SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "time") String reportId,
                          @SocketParam(value = "areaIds") String areaIds);


    /**
     * 拉取处理外卖订单接口
     */
    @SocketRoute(uri = "netOrder/optTempAppOrderById", response = OptNetOrderFromBizResponse.class)
    String optTempAppOrderById(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "businessDate") String businessDate, @SocketParam(value = "time") String reportId,
                               @SocketParam(value = "source") String source,@SocketParam(value = "areaIds") String areaIds);

    /**
     * Takes the same date, "time", source and areaIds keys as optTempAppOrderById, plus a
     * checkDate flag. areaIds is a single String rather than a list.
     */
    @SocketRoute(uri = "netOrder/ordersList", response = GetAllNetOrderResponse.class, timeout = 80)
    String listNetOrders(@SocketParam(value = "businessDate") String optDate, @SocketParam(value = "time") String reportId, @SocketParam(value = "source") String source, @SocketParam(value = "areaIds") String areaIds,@SocketParam(value = "checkDate") boolean checkDate);

}

/*
 * Forwards take-out order list requests unchanged to NetOrderProcessor.getAllNetOrder, adding no
 * behaviour of its own.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.netorder.GetAllNetOrderResponse;

/**
 * 外卖订单列表请求 (netOrder/ordersList), the name TakeOutOrderLoader uses.
 */
public class NetOrderRequestHelper {
    public static void request(String optDate, String reportId, String source, String areaIds, boolean checkDate, SocketCallback<GetAllNetOrderResponse> callback) {
        NetOrderProcessor.getAllNetOrder(optDate, reportId, source, areaIds, checkDate, callback);
    }
}

/*
 * Sends take-out order requests to the business centre, each through a new NetOrderApi proxy bound
 * to the caller's callback.
 */
package unnamed;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.netorder.GetAllNetOrderResponse;
import com.raldelor.android.pos.db.business.UserDBModel;

/**
 * 外卖(网络订单)请求：每次调用新建一个绑定回调的 NetOrderApi 代理。
 */
public class NetOrderProcessor {

    public static void getAllNetOrder(String optDate, String reportId, String source, String areaIds, boolean checkDate, SocketCallback<GetAllNetOrderResponse> callback) {
        // The response reaches the caller's SocketCallback directly, with no translation.
        ApiProxyFactory.createWithCallback(NetOrderApi.class, callback).listNetOrders(optDate, reportId, source, areaIds, checkDate);
    }

    /**
     * 拉取并处理一张外卖单。user is the operator the caller acts for; the route itself carries the
     * business date of the session.
     */
    public static void optNetOrderFromBiz(String orderId, UserDBModel user, String reportId, String source, String areaIds, SocketCallback<BaseSocketResponse> callback) {
        // The business date is read from the PosSession singleton at call time, so the session
        // must already hold it, and the order id, report id, source and area ids are passed
        // through as given.
        ApiProxyFactory.createWithCallback(NetOrderApi.class, callback).optTempAppOrderById(orderId, PosSession.getInstance().businessDate, reportId, source, areaIds);
    }
}

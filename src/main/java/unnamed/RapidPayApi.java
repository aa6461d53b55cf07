/*
 * Request senders for rapid payments: table listing is delegated to TableSocketApi, while saving a
 * payment to an order and ignoring a payment go through ApiProxyFactory proxies that report to the
 * given callback.
 */
package unnamed;

import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.business.rapid.api.bean.SaveRapidPayToOrderResponse;
import com.raldelor.android.pos.connect.business.message.GetAllBusinessTableResponse;

import java.math.BigDecimal;

public class RapidPayApi {

    public static void queryAllBusinessTables(SocketCallback<GetAllBusinessTableResponse> callback) {
        TableSocketApi.getAllBusinessTables(callback);
    }

    public static void saveRapidPayToOrder(String rapidSessionId, int catchType, int pintai, SocketCallback<SaveRapidPayToOrderResponse> callback) {
        RapidPayService payService = ApiProxyFactory.createWithCallback(RapidPayService.class, callback);
        // The proxy call takes pintai before catchType, the reverse of this method's own parameter
        // order.
        payService.saveRapidPayToOrder(rapidSessionId, pintai, catchType);
    }

    public static void ignoreRapidOnlyPay(int orderId, BigDecimal actualPay, SocketCallback<IgnoreRapidOnlyPayOrderResponse> callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, callback);
        api2.ignoreRapid(orderId, actualPay);
    }
}

/*
 * Request senders: each builds a proxy with ApiProxyFactory bound to the caller's SocketCallback,
 * makes one call and returns at once, leaving the reply to the callback.
 */
package unnamed;

import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.connect.business.order.PayConfirmResponse;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;

public class PayRequestApi {
    /**
     * Shares updatePayConfirm with confirmPayOrder; the second argument, 2 here and 1 there, is
     * the only difference.
     */
    public static void ignorePayOrder(int pintai, SocketCallback<IgnoreRapidOnlyPayOrderResponse> callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, callback);
        api2.updatePayConfirm(pintai, 2);
    }

    public static void confirmPayOrder(int pintai, SocketCallback<IgnoreRapidOnlyPayOrderResponse> callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, callback);
        api2.updatePayConfirm(pintai, 1);
    }


    public static void confirmPay(SocketCallback<PayConfirmResponse> callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, callback);
        api2.loadUnDealConfirmMessages();
    }

    public static void tableAction(String tableNo, String sessionId, SocketCallback<TableActionRespose> callback) {
        TableApi api2 = ApiProxyFactory.createWithCallback(TableApi.class, callback);
        // Sends tableAction with action code 6, false and four null arguments around the table
        // number and session id.
        api2.tableAction(6, false, tableNo, null, null, null, null, sessionId);
    }

}

/*
 * Declares the routes for listing, adding, updating and deleting payment methods under
 * airPaymentManager; all four return a String and name GetAllPaymentResponse as their response.
 */
package unnamed;

import com.raldelor.android.air.connect.business.payment.GetAllPaymentResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 付款方式的接口
 */
public interface PaymentManagerDriver {

    @SocketRoute(uri = "airPaymentManager/getAllPayment", response = GetAllPaymentResponse.class)
    String listPayments();

    @SocketRoute(uri = "airPaymentManager/deletePayment", response = GetAllPaymentResponse.class)
    String deletePayment(@SocketParam(key = "fsPaymentId") String fsPaymentId);

    /**
     * fiIsCalcPaid is passed as an int, not a boolean; updatePayment takes the same name and
     * fiIsCalcPaid as this method, plus fsPaymentId.
     */
    @SocketRoute(uri = "airPaymentManager/addPayment", response = GetAllPaymentResponse.class)
    String addPayment(@SocketParam(key = "fsPaymentName") String fsPaymentName, @SocketParam(key = "fiIsCalcPaid") int fiIsCalcPaid);

    @SocketRoute(uri = "airPaymentManager/updatePayment", response = GetAllPaymentResponse.class)
    String updatePayment(@SocketParam(key = "fsPaymentId") String fsPaymentId, @SocketParam(key = "fsPaymentName") String fsPaymentName, @SocketParam(key = "fiIsCalcPaid") int fiIsCalcPaid);

}

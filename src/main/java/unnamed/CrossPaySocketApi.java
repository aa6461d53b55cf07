/*
 * Socket route declarations for credit-account payments: listing, searching and loading accounts,
 * paying, polling a payment's result and reversing. These routes are named with cmd, and their
 * parameters with name. loadCrossPay takes the account object, the amount as a BigDecimal, a code,
 * a PaymentDBModel and the sell date together with the caller's requestId. queryCrossPayResult
 * then sends that requestId back with CrossPayPrintInfo. Only the result query sets its own
 * timeout.
 */
package unnamed;

import com.raldelor.android.pos.component.cross.net.CreditAccount;
import com.raldelor.android.pos.connect.business.pay.CreditAccountListSocketResponse;
import com.raldelor.android.pos.connect.business.pay.CreditAccountSocketResponse;
import com.raldelor.android.pos.connect.business.pay.CrossPaySocketResponse;
import com.raldelor.android.pos.connect.business.pay.QueryCrossPayResultSocketResponse;
import com.raldelor.android.pos.connect.business.pay.ReverseCrossSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.CrossPayPrintInfo;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.PaymentDBModel;

import java.math.BigDecimal;

/**
 * Socket routes for credit account (cross) payments. Each method returns the request result as a
 * String; parameters are sent under the annotated names.
 */
public interface CrossPaySocketApi {

    /**
     * currentPage and size page through the account list.
     */
    @SocketRoute(cmd = "ordersync/loadCrossAccountList", response = CreditAccountListSocketResponse.class)
    String loadCrossAccountList(@SocketParam(name = "currentPage") int currentPage, @SocketParam(name = "size") int size);

    /**
     * Reversal names a record by its int recordId together with the string account id and a sell
     * date.
     */
    @SocketRoute(cmd = "ordersync/loadReverseCross", response = ReverseCrossSocketResponse.class)
    String loadReverseCross(@SocketParam(name = "recordId") int recordId, @SocketParam(name = "fsCreditAccountId") String fsCreditAccountId, @SocketParam(name = "sellDate") String sellDate);

    /**
     * Pages like loadCrossAccountList and declares the same response type, so one list handler can
     * serve both browsing and name search; accountName is the only added parameter.
     */
    @SocketRoute(cmd = "ordersync/loadSearchCreditAccount", response = CreditAccountListSocketResponse.class)
    String loadSearchCreditAccount(@SocketParam(name = "accountName") String accountName, @SocketParam(name = "currentPage") int currentPage, @SocketParam(name = "size") int size);

    /**
     * requestId identifies the payment so queryCrossPayResult can check its outcome later.
     */
    @SocketRoute(cmd = "ordersync/loadCrossPay", response = CrossPaySocketResponse.class)
    String loadCrossPay(@SocketParam(name = "requestId") String requestId, @SocketParam(name = "account") CreditAccount account, @SocketParam(name = "crossPrice") BigDecimal crossPrice
            , @SocketParam(name = "code") String code, @SocketParam(name = "bean") PaymentDBModel bean, @SocketParam(name = "sellDate") String sellDate);

    /**
     * Result polling allows 30 seconds before timing out.
     */
    @SocketRoute(cmd = "ordersync/queryCrossPayResult", response = QueryCrossPayResultSocketResponse.class, timeout = 30)
    String queryCrossPayResult(@SocketParam(name = "requestId") String requestId, @SocketParam(name = "printInfo") CrossPayPrintInfo printInfo);

    /**
     * Loads one credit account for the given business date.
     */
    @SocketRoute(cmd = "ordersync/loadAccount", response = CreditAccountSocketResponse.class)
    String loadAccount(@SocketParam(name = "accountId") String accountId, @SocketParam(name = "sellDate") String sellDate);

}

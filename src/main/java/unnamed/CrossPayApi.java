/*
 * Exposes asynchronous account and order calls for cross-store credit payments. No method returns
 * a value; each one delivers its outcome only through the ResultCallback it is given. Each call
 * builds a one-off listener and hands it either to a CrossPaySocketApi proxy from ApiProxyFactory
 * or to TaskRunner. That listener unwraps the reply into the narrower value the caller wants, such
 * as a page of accounts, one account, a debt amount or the whole reply. The class keeps no fields,
 * so nothing is shared between calls except PosSession's business date, which three calls read at
 * call time.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.cross.net.CreditAccount;
import com.raldelor.android.pos.component.cross.net.CrossOrder;
import com.raldelor.android.pos.component.cross.net.CrossOrderListRequest;
import com.raldelor.android.pos.component.cross.net.CrossOrderListResponse;
import com.raldelor.android.pos.component.cross.net.GuaOrder;
import com.raldelor.android.pos.component.cross.net.GuaOrderListRequest;
import com.raldelor.android.pos.component.cross.net.GuaOrderListResponse;
import com.raldelor.android.pos.component.cross.net.Response;
import com.raldelor.android.pos.connect.business.pay.CreditAccountListSocketResponse;
import com.raldelor.android.pos.connect.business.pay.CreditAccountSocketResponse;
import com.raldelor.android.pos.connect.business.pay.CrossPaySocketResponse;
import com.raldelor.android.pos.connect.business.pay.QueryCrossPayResultSocketResponse;
import com.raldelor.android.pos.connect.business.pay.ReverseCrossSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.CrossPayPrintInfo;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.PaymentDBModel;

import java.math.BigDecimal;

/**
 * Static wrappers for cross-store and credit ("gua") account calls. Socket calls take a
 * SocketCallback and use response.success() to choose between onSuccess and onFailure. The two
 * order-list queries go over HTTP through TaskRunner instead.
 */
public class CrossPayApi {

    /**
     * 跨店账号列表
     *
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public static void listCreditAccounts(int currentPage, int pageSize, com.raldelor.android.pos.base.ResultCallback<Response<CreditAccount>> callback) {
        // Unwraps two levels: the socket reply's data holds the list reply, and that reply's own
        // data is the paged Response handed to the caller. Failures pass the socket code and
        // message through unchanged.
        SocketCallback<CreditAccountListSocketResponse> crossAccountslistener = new SocketCallback<CreditAccountListSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<CreditAccountListSocketResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
        // The proxy is bound to this listener, so the reply to loadCrossAccountList reaches it;
        // currentPage and pageSize are forwarded as given, with no range check here.
        ApiProxyFactory.createWithCallback(CrossPaySocketApi.class, crossAccountslistener).loadCrossAccountList(currentPage, pageSize);
    }

    /**
     * 查询跨店账号信息
     *
     * @param accountId
     * @param callback
     */
    public static void getCreditAccount(String accountId, final com.raldelor.android.pos.base.ResultCallback<CreditAccount> callback) {
        // Only the account field of the reply reaches the caller, so any other fields of
        // CreditAccountSocketResponse are dropped.
        SocketCallback<CreditAccountSocketResponse> creditAccountListener = new SocketCallback<CreditAccountSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<CreditAccountSocketResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data.account);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
        // The session's business date is read when the call is made and sent as sellDate.
        ApiProxyFactory.createWithCallback(CrossPaySocketApi.class, creditAccountListener).loadAccount(accountId, PosSession.getInstance().businessDate);
    }

    /**
     * 查询赊账账号列表
     *
     * @param accountId
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public static void listCreditAccountPage(String accountId, int currentPage, int pageSize, final com.raldelor.android.pos.base.ResultCallback<Response<CreditAccount>> callback) {
        // Unwraps the reply the same way as listCreditAccounts, but the request goes through
        // loadSearchCreditAccount and is narrowed by accountId.
        SocketCallback<CreditAccountListSocketResponse> creditAccountMenusListener = new SocketCallback<CreditAccountListSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<CreditAccountListSocketResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
        ApiProxyFactory.createWithCallback(CrossPaySocketApi.class, creditAccountMenusListener).loadSearchCreditAccount(accountId, currentPage, pageSize);
    }

    /**
     * 查询挂账订单列表
     * @param accountId
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public static void getGuaOrders(final String accountId, final int currentPage, final int pageSize, final com.raldelor.android.pos.base.ResultCallback<Response<GuaOrder>> callback) {
        // Builds the HTTP request by hand. status is fixed at 1, so callers page through orders of
        // that status only and cannot choose another.
        GuaOrderListRequest guaOrderListRequest = new GuaOrderListRequest();
        guaOrderListRequest.currentPage = currentPage;
        guaOrderListRequest.accountId = accountId;
        guaOrderListRequest.pageSize = pageSize;
        guaOrderListRequest.status = 1;
        TaskRunner.execute(guaOrderListRequest, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                // A reply whose data is missing, or is some type other than GuaOrderListResponse,
                // is reported through onFailure instead of reaching the cast below.
                if (netResponse == null || netResponse.data == null || !(netResponse.data instanceof GuaOrderListResponse)) {
                    callback.onFailure(netResponse.code, netResponse.message);
                    return;
                }
                GuaOrderListResponse guaOrderListResponse = (GuaOrderListResponse) netResponse.data;
                // The caller receives the paged Response held inside GuaOrderListResponse, not the
                // list reply itself.
                callback.onSuccess(guaOrderListResponse.data);
            }

            @Override
            public boolean onFailure(NetResponse netResponse) {
                callback.onFailure(netResponse.code, netResponse.message);
                // Reports the failure to the caller, then returns false to whatever invoked this
                // NetCallback.
                return false;
            }
        });
    }

    /**
     * 查询跨店订单列表
     * @param accountId
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public static void getCrossOrders(final String accountId, final int currentPage, final int pageSize, final com.raldelor.android.pos.base.ResultCallback<Response<CrossOrder>> callback) {
        // Mirrors getGuaOrders with the cross-order request and response types. Besides the fixed
        // status of 1, it also fixes bussinessStatus to the string "1".
        CrossOrderListRequest listRequest = new CrossOrderListRequest();
        listRequest.accountId = accountId;
        listRequest.currentPage = currentPage;
        listRequest.pageSize = pageSize;
        listRequest.status = 1;
        listRequest.bussinessStatus = "1";
        TaskRunner.execute(listRequest, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                // Same type guard as getGuaOrders, checked against CrossOrderListResponse before
                // the cast.
                if (netResponse == null || netResponse.data == null || !(netResponse.data instanceof CrossOrderListResponse)) {
                    callback.onFailure(netResponse.code, netResponse.message);
                    return;
                }
                CrossOrderListResponse crossOrderListResponse = (CrossOrderListResponse) netResponse.data;
                callback.onSuccess(crossOrderListResponse.data);
            }

            @Override
            public boolean onFailure(NetResponse netResponse) {
                callback.onFailure(netResponse.code, netResponse.message);
                return false;
            }
        });
    }

    /**
     * 赊账
     *
     * @param orderId
     * @param toAccount
     * @param openAmount
     * @param payCode
     * @param tempPayment
     * @param callback
     */
    public static void payCross(String orderId, CreditAccount toAccount, BigDecimal openAmount, String payCode, PaymentDBModel tempPayment, final com.raldelor.android.pos.base.ResultCallback<CrossPaySocketResponse> callback) {
        // Unlike the account wrappers, this passes the whole CrossPaySocketResponse on, so the
        // caller sees every field of the pay reply.
        SocketCallback<CrossPaySocketResponse> crossPayListener = new SocketCallback<CrossPaySocketResponse>() {
            @Override
            public void onResponse(SocketResponse<CrossPaySocketResponse> crossPaySocketResponseSocketResponse) {
                if (crossPaySocketResponseSocketResponse.success()) {
                    callback.onSuccess(crossPaySocketResponseSocketResponse.data);
                } else {
                    callback.onFailure(crossPaySocketResponseSocketResponse.code, crossPaySocketResponseSocketResponse.message);
                }
            }
        };
        // All payment arguments, including the temporary PaymentDBModel, are forwarded untouched
        // along with the session business date. Nothing is validated or rounded here, so
        // openAmount reaches the proxy exactly as passed.
        ApiProxyFactory.createWithCallback(CrossPaySocketApi.class, crossPayListener).loadCrossPay(orderId, toAccount, openAmount, payCode, tempPayment, PosSession.getInstance().businessDate);
    }

    /**
     * 反赊账金额
     *
     * @param orderType
     * @param accountId
     * @param callback
     */
    public static void getReverseCrossDebt(int orderType, String accountId, final com.raldelor.android.pos.base.ResultCallback<BigDecimal> callback) {
        // Only debtAmt is handed on, so the caller gets a BigDecimal rather than the reply object.
        SocketCallback<ReverseCrossSocketResponse> reverseCrossListener = new SocketCallback<ReverseCrossSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<ReverseCrossSocketResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data.debtAmt);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
        // orderType and accountId are forwarded together with the business date read from
        // PosSession when this line runs.
        ApiProxyFactory.createWithCallback(CrossPaySocketApi.class, reverseCrossListener).loadReverseCross(orderType, accountId, PosSession.getInstance().businessDate);
    }

    /**
     * 查询跨店赊账结果
     * @param orderId
     * @param orderInfo
     * @param callback
     */
    public static void queryCrossPayResult(String orderId, final CrossPayPrintInfo orderInfo, final com.raldelor.android.pos.base.ResultCallback<QueryCrossPayResultSocketResponse> callback) {
        // Like payCross, this passes the whole QueryCrossPayResultSocketResponse to onSuccess;
        // failure passes code and message.
        SocketCallback<QueryCrossPayResultSocketResponse> verify = new SocketCallback<QueryCrossPayResultSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<QueryCrossPayResultSocketResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        };
        // orderInfo is sent alongside orderId and is not read or changed by this method.
        ApiProxyFactory.createWithCallback(CrossPaySocketApi.class, verify).queryCrossPayResult(orderId, orderInfo);
    }
}

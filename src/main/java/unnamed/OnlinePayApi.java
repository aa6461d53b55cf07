/*
 * Builds HTTP requests to the cloud order API for rapid-pay orders, refunds, POS payment records
 * and scan payment records, and runs them through TaskRunner. Each request class takes its base
 * URL from BaseOrderApiRequest and its path and response type from its HttpSetting annotation. The
 * two paged payment queries wrap the caller's ResultCallback in a NetCallback that checks the
 * response type before unwrapping its data.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.netpay.RapidPaySearchResponse;
import com.raldelor.android.pos.business.netpay.model.PosPaymentModelList;
import com.raldelor.android.pos.business.netpay.model.ScanPaymentModelList;
import com.raldelor.android.pos.component.datasync.net.BasePosRequest;
import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

/**
 * 线上支付账单(云端orderapi)：秒付订单列表与退款、收银台收款记录、扫码支付记录
 */
public class OnlinePayApi {

    /**
     * Every request class below inherits this base URL, so changing the order API host affects all
     * of them.
     */
    public static class BaseOrderApiRequest extends BasePosRequest {
        @Override
        public String optBaseUrl() {
            return ServerUrls2.getOrderApiUrl();
        }
    }

    @HttpSetting(serviceId = 153, method = 1, path = "rapidPayOrderList", responseType = RapidPaySearchResponse.class, contentType = "application/json", charset = "utf-8")
    public static class OrderListRequest extends BaseOrderApiRequest {
        /**
         * Every field defaults to an empty string, never null.
         */
        public String businessDate = "";
        public String bizType = "";
        public String page = "";
    }

    @HttpSetting(serviceId = 153, method = 1, path = "rapidPayOrderRefund", responseType = BasePosResponse.class, contentType = "application/json", charset = "utf-8")
    public static class RefundRequest extends BaseOrderApiRequest {
        public String orderId = "";
    }

    @HttpSetting(serviceId = 153, method = 1, path = "posPaymentList", responseType = PosPaymentListResponse.class, contentType = "application/json", charset = "utf-8")
    public static class PosPaymentListRequest extends BaseOrderApiRequest {
        public String date = "";
        public int pageNo;
        /**
         * queryPosPayments never sets the page size, so its requests always ask for 20 per page,
         * and pageNo is 0 unless set.
         */
        public int pageSize = 20;
    }

    /**
     * Named as the response type in PosPaymentListRequest's annotation; its data field is what
     * queryPosPayments hands to the caller.
     */
    public static class PosPaymentListResponse extends BasePosResponse {
        public PosPaymentModelList data = new PosPaymentModelList();
    }

    @HttpSetting(serviceId = 153, method = 1, path = "scanPaymentList", responseType = ScanPaymentListResponse.class, contentType = "application/json", charset = "utf-8")
    public static class ScanPaymentListRequest extends BaseOrderApiRequest {
        public String date = "";
        public int pageNo;
    }

    public static class ScanPaymentListResponse extends BasePosResponse {
        public ScanPaymentModelList data = new ScanPaymentModelList();
    }

    /**
     * The caller's NetCallback is passed straight through, so it receives the raw NetResponse.
     */
    public static void queryOrders(String businessDate, String bizType, String page, NetCallback callback) {
        OrderListRequest request = new OrderListRequest();
        request.businessDate = businessDate;
        request.bizType = bizType;
        request.page = page;
        TaskRunner.execute(request, callback);
    }

    public static void refundOrder(String orderId, NetCallback callback) {
        RefundRequest request = new RefundRequest();
        request.orderId = orderId;
        TaskRunner.execute(request, callback);
    }

    public static void queryPosPayments(String date, int pageNo, final ResultCallback<PosPaymentModelList> callback) {
        PosPaymentListRequest request = new PosPaymentListRequest();
        request.date = date;
        request.pageNo = pageNo;
        TaskRunner.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // If the parsed body is not a PosPaymentListResponse, for example null, the caller
                // gets code -1 and a data-error message instead of a success.
                if (response.data instanceof PosPaymentListResponse) {
                    callback.onSuccess(((PosPaymentListResponse) response.data).data);
                } else {
                    callback.onFailure(-1, "数据错误");
                }
            }

            @Override
            public boolean onFailure(NetResponse response) {
                // The failure code and message are forwarded, and returning false reports that the
                // failure was not handled here.
                callback.onFailure(response.errorCode, response.errorMsg);
                return false;
            }
        });
    }

    /**
     * Same flow as queryPosPayments, but for scan payment records, and the request has no page
     * size field.
     */
    public static void queryScanPayments(String date, int pageNo, final ResultCallback<ScanPaymentModelList> callback) {
        ScanPaymentListRequest request = new ScanPaymentListRequest();
        request.date = date;
        request.pageNo = pageNo;
        TaskRunner.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                if (response.data instanceof ScanPaymentListResponse) {
                    callback.onSuccess(((ScanPaymentListResponse) response.data).data);
                } else {
                    callback.onFailure(-1, "数据错误");
                }
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.errorCode, response.errorMsg);
                return false;
            }
        });
    }
}

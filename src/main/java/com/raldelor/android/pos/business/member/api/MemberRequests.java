/*
 * Builds and sends the POS member calls through two channels. Order-related lookups, binding and
 * unbinding go through an OrderSyncApi proxy. ApiProxyFactory.createWithCallback creates that
 * proxy on each call, and its socket replies are adapted to QrCallback, ResultCallback or
 * BindCallback. Every other call fills a request object field by field and passes it, with a
 * NetCallback, to TaskRunner.execute. Each nested request class has an @ApiRequest annotation that
 * names the remote method, the response type and the encoding, and its constructor passes that
 * same method name to BaseMemberRequest. No state is kept between calls; every method is static
 * and independent.
 */
package com.raldelor.android.pos.business.member.api;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.MemberBalanceChangedResponse;
import com.raldelor.android.pos.business.member.MemberConfigResponse;
import com.raldelor.android.pos.business.member.MemberCouponResponse;
import com.raldelor.android.pos.component.member.net.BaseMemberRequest;
import com.raldelor.android.pos.component.member.net.GetMemberCardByCardNoRequest;
import com.raldelor.android.pos.component.member.net.GetMemberRechargeOrderRequest;
import com.raldelor.android.pos.component.member.net.GetMemberRechargePackageRequest;
import com.raldelor.android.pos.component.member.net.MemberCardPayDepositRequest;
import com.raldelor.android.pos.component.member.net.MemberChargeOnlineRequest;
import com.raldelor.android.pos.component.member.net.MemberChargeOnlineResponse;
import com.raldelor.android.pos.component.member.net.MemberHistoryScoreSearchRequest;
import com.raldelor.android.pos.component.member.net.MemberPointOperateRequest;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.math.BigDecimal;

import unnamed.ApiProxyFactory;
import unnamed.ApiRequest;
import unnamed.BindCallback;
import unnamed.DeviceSymbolHelper;
import unnamed.NetCallback;
import unnamed.NumberParser;
import unnamed.OrderSyncApi;
import unnamed.QrCallback;
import unnamed.SocketCallback;
import unnamed.TaskRunner;

/**
 * 会员请求：查询/绑定到订单走业务中心(OrderSyncApi)，其余走会员云端
 */
public class MemberRequests {

    /**
     * 会员储值变动记录
     */
    @ApiRequest(serviceId = 153, method = "app.cardpay.balancelog", response = MemberBalanceChangedResponse.class,
            contentType = "application/json", signType = 1, charset = "UTF-8")
    public static class BalanceOrdersRequest extends BaseMemberRequest {
        /**
         * Passes BaseMemberRequest the same method name that the annotation on this class gives,
         * so both name one remote method.
         */
        public BalanceOrdersRequest() {
            super("app.cardpay.balancelog");
        }

        /**
         * Filled from the memberId parameter of queryBalanceOrders; the card fields start as empty
         * strings rather than null.
         */
        public String card_id = "";
        public String card_no = "";
        /**
         * Shop id; it stays 0 unless the caller sets it.
         */
        public int m_shopid;
    }

    /**
     * 会员可用优惠券
     */
    @ApiRequest(serviceId = 153, method = "app.coupons.list", response = MemberCouponResponse.class,
            contentType = "application/json", signType = 1, charset = "UTF-8")
    public static class CouponsRequest extends BaseMemberRequest {
        /**
         * Same pairing as BalanceOrdersRequest: the argument to super repeats the annotation's
         * method name.
         */
        public CouponsRequest() {
            super("app.coupons.list");
        }

        public String card_no = "";
        public int m_shopid;
        /**
         * Page number copied unchanged from queryCoupons; nothing here checks its range.
         */
        public int page;
    }

    /**
     * 会员设置
     */
    @ApiRequest(serviceId = 153, method = "app.membercard.config", response = MemberConfigResponse.class,
            contentType = "application/json", signType = 1, charset = "UTF-8")
    public static class ConfigRequest extends BaseMemberRequest {
        /**
         * Has no fields of its own, so the request carries only what BaseMemberRequest sets.
         */
        public ConfigRequest() {
            super("app.membercard.config");
        }
    }

    /**
     * 储值卡充值(收银员收款)
     */
    @ApiRequest(serviceId = 153, method = "app.cardpay.deposit", response = MemberChargeOnlineResponse.class,
            contentType = "application/json", signType = 1, charset = "UTF-8")
    public static class DepositPaymentRequest extends MemberCardPayDepositRequest {
        /**
         * Added to the inherited fields that createDepositPayment also fills (amount, card_no,
         * device_id).
         */
        public int serial_no;
        public String emp_id = "";
    }

    /**
     * 在线支付充值
     */
    @ApiRequest(serviceId = 153, method = "app.rechargemembercard.pay", response = MemberChargeOnlineResponse.class,
            contentType = "application/json", signType = 1, charset = "UTF-8")
    public static class OnlineDepositRequest extends MemberChargeOnlineRequest {
        /**
         * Shop and card ids are ints here, while BalanceOrdersRequest sends card_id as a string.
         */
        public int m_shopid;
        public int card_id;
    }

    /**
     * The reply is relayed whole, so the callback receives the success flag, code, message and
     * data in one call, on failure as well.
     */
    public static void queryMemberInfo(String number, QrCallback<QueryMemberInfoResponse> callback) {
        ApiProxyFactory.createWithCallback(OrderSyncApi.class, relay(callback)).queryMemberInfo(number);
    }

    /**
     * Watch the argument order: the proxy takes orderId before number, the reverse of this
     * method's parameter order.
     */
    public static void queryMemberInfoAndBind(String number, String orderId, boolean isUsedMemberPrice, QrCallback<QueryMemberInfoAndBindToOrderResponse> callback) {
        ApiProxyFactory.createWithCallback(OrderSyncApi.class, relay(callback)).queryAndBindMemberToOrder(orderId, number, isUsedMemberPrice);
    }

    /**
     * Same as queryMemberInfoAndBind with code added, passed third after orderId and number.
     */
    public static void queryMemberInfoAndBindByCode(String number, String code, String orderId, boolean isUsedMemberPrice, QrCallback<QueryMemberInfoAndBindToOrderResponse> callback) {
        ApiProxyFactory.createWithCallback(OrderSyncApi.class, relay(callback)).queryAndBindMemberToOrderForCode(orderId, number, code, isUsedMemberPrice);
    }

    /**
     * 解除订单上的会员
     */
    public static void changeOrderMember(String orderId, String cardNo, final ResultCallback<ChangeOrderWithMemberResponse> callback) {
        // Splits the socket reply: on success only data goes to onSuccess; otherwise code and
        // message go to onFailure, so each reply reaches exactly one of the two.
        ApiProxyFactory.createWithCallback(OrderSyncApi.class, new SocketCallback<ChangeOrderWithMemberResponse>() {
            @Override
            public void onResponse(SocketResponse<ChangeOrderWithMemberResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).unbindOrderMember(orderId, cardNo);
    }

    /**
     * 外部卡号绑定到会员(卡号或手机号)
     */
    public static void bindMember(String thirdNumber, String memberNumber, final BindCallback callback) {
        // The reply data is dropped; only the success flag and the message reach the callback.
        ApiProxyFactory.createWithCallback(OrderSyncApi.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                callback.onResult(response.success(), response.message);
            }
        }).thirdMemberBind(thirdNumber, memberNumber);
    }

    /**
     * Fills the card number and passes lastId unchanged as last_id before running the request.
     */
    public static void queryScoreHistory(String cardNo, int lastId, NetCallback callback) {
        MemberHistoryScoreSearchRequest request = new MemberHistoryScoreSearchRequest();
        request.card_no = cardNo;
        request.last_id = lastId;
        TaskRunner.execute(request, callback);
    }

    /**
     * 加减积分，opt: add 增加，reduce 扣除
     */
    public static void operatePoints(String cardNo, int score, String opt, NetCallback callback) {
        // opt is sent as given, and nothing here rejects values other than the two documented
        // ones. score is sent as an int with no sign check, so opt alone sets the direction.
        MemberPointOperateRequest request = new MemberPointOperateRequest();
        request.card_no = cardNo;
        request.score = score;
        request.opt = opt;
        // Tags the request with this device's symbol, as both deposit calls also do.
        request.device_id = DeviceSymbolHelper.getSymbol();
        TaskRunner.execute(request, callback);
    }

    /**
     * memberId fills card_id and cardNo fills card_no; both are sent together.
     */
    public static void queryBalanceOrders(String memberId, String cardNo, int shopId, NetCallback callback) {
        BalanceOrdersRequest request = new BalanceOrdersRequest();
        request.card_id = memberId;
        request.card_no = cardNo;
        request.m_shopid = shopId;
        TaskRunner.execute(request, callback);
    }

    public static void queryCoupons(String cardNo, int shopId, int page, NetCallback callback) {
        CouponsRequest request = new CouponsRequest();
        request.card_no = cardNo;
        request.m_shopid = shopId;
        request.page = page;
        TaskRunner.execute(request, callback);
    }

    /**
     * The callback comes first here, unlike in the other methods; shopId is a string stored in
     * cs_id.
     */
    public static void queryRechargePackages(NetCallback callback, String shopId) {
        GetMemberRechargePackageRequest request = new GetMemberRechargePackageRequest();
        request.cs_id = shopId;
        TaskRunner.execute(request, callback);
    }

    /**
     * @param cardNo 会员卡号
     */
    public static void createDepositPayment(int serialNo, BigDecimal amount, String empID, String cardNo, NetCallback callback) {
        DepositPaymentRequest request = new DepositPaymentRequest();
        request.serial_no = serialNo;
        // amount must not be null because floatValue() is called on it. Narrowing to float drops
        // the scale, so 12.50 is sent as 12.5, and values with many digits round to the nearest
        // float.
        request.amount = amount.floatValue();
        request.emp_id = empID;
        request.card_no = cardNo;
        request.device_id = DeviceSymbolHelper.getSymbol();
        TaskRunner.execute(request, callback);
    }

    public static void queryRechargeOrder(String tradeNo, NetCallback callback) {
        GetMemberRechargeOrderRequest request = new GetMemberRechargeOrderRequest();
        request.trade_no = tradeNo;
        TaskRunner.execute(request, callback);
    }

    /**
     * @param goodId 充值套餐id
     */
    public static void createOnlineDeposit(int shopId, BigDecimal amount, String cardNo, int memberCardID, String payCode, String goodId, NetCallback callback) {
        OnlineDepositRequest request = new OnlineDepositRequest();
        request.m_shopid = shopId;
        // Same float narrowing as in createDepositPayment; amount must not be null.
        request.pay_price = amount.floatValue();
        request.card_no = cardNo;
        request.card_id = memberCardID;
        request.pay_code = payCode;
        // NumberParser parses goodId, the recharge package id, to an int, which is sent as
        // rule_id.
        request.rule_id = NumberParser.toInt(goodId);
        request.device_id = DeviceSymbolHelper.getSymbol();
        TaskRunner.execute(request, callback);
    }

    /**
     * 按卡号查会员卡，应答原样交回
     */
    public static void queryRawResponse(String cardNo, NetCallback callback) {
        GetMemberCardByCardNoRequest request = new GetMemberCardByCardNoRequest();
        request.card_no = cardNo;
        TaskRunner.execute(request, callback);
    }

    public static void queryMemberConfig(NetCallback callback) {
        // Creates a fresh ConfigRequest on every call; nothing is cached here, so each call makes
        // a new request.
        TaskRunner.execute(new ConfigRequest(), callback);
    }

    /**
     * Adapts a socket reply to QrCallback by forwarding success(), code, message and data in one
     * call. Data is passed even when success() is false, so receivers must check the flag first.
     */
    private static <T> SocketCallback<T> relay(final QrCallback<T> callback) {
        return new SocketCallback<T>() {
            @Override
            public void onResponse(SocketResponse<T> response) {
                callback.onResult(response.success(), response.code, response.message, response.data);
            }
        };
    }
}

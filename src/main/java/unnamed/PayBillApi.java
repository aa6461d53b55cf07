/*
 * Declares the socket calls used to settle a bill. Each method carries only annotations:
 * SocketRoute gives the request uri under billDriver, the response class to parse into and, for
 * slow calls, a timeout, while each argument is sent under its SocketParam key. Most calls carry
 * the order id. Several methods share one uri and differ only in their name or in an added
 * parameter.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.pay.GetHungInfoResponse;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PayVoidResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;

/**
 * Timeouts are set only on some calls: 600 for third-party scan pay and both status queries, 300
 * for member balance, and 90 for fetching member tickets; the rest use SocketRoute's default. Keys
 * must match the server's spelling exactly, including orderId in payGroupTicket against orderid
 * elsewhere, seletpay in selectPayType, num for the group-paid count, and thirdPayOrderID carrying
 * the member card number in payMemberBalance.
 */
public interface PayBillApi {
    /**
     * 获取挂单信息
     *
     */
    @SocketRoute(uri = "billDriver/getHung", response = GetHungInfoResponse.class)
    String getHungInfo();

    /**
     * 准备支付数据 获取订单的最基本信息
     *
     * @param orderid
     */
    @SocketRoute(uri = "billDriver/preparePay", response = PreparePaySessionResponse.class)
    String preparePaySession(@SocketParam(key = "orderid") String orderid);

    /**
     * Sends seq alongside the order id to pick which entry of the order is voided.
     */
    @SocketRoute(uri = "billDriver/doVoidPay", response = PayVoidResponse.class)
    String voidPay(@SocketParam(key = "orderid") String orderid,
                   @SocketParam(key = "seq") int seq);

    /**
     * 会员券支付
     *
     * @param orderid
     * @param selectTicket
     */
    @SocketRoute(uri = "billDriver/memberticket", response = PayResultResponse.class)
    String payMemberTicket(@SocketParam(key = "orderid") String orderid, @SocketParam(key = "selectTicket") PayOriginModel selectTicket);

    /**
     * 充值券支付
     *
     * @param orderId      订单号
     * @param selectTicket 支付方式
     * @param groupPayed   如果是团购的话 已支付掉的购物券数量
     */
    @SocketRoute(uri = "billDriver/groupTicket", response = PayResultResponse.class)
    String payGroupTicket(@SocketParam(key = "orderId") String orderId, @SocketParam(key = "selectTicket") PayOriginModel selectTicket, @SocketParam(key = "num") int groupPayed);


    /**
     * 支付
     *
     * @param orderId
     * @param payOriginModel
     * @param inputAmount
     * @return
     */
    @SocketRoute(uri = "billDriver/selectPayType", response = PayResultResponse.class)
    String selectPayType(@SocketParam(key = "orderid") String orderId,
                         @SocketParam(key = "seletpay") PayOriginModel payOriginModel,
                         @SocketParam(key = "inputAmt") BigDecimal inputAmount);


    /**
     * 查询三方交易的支付状态
     */
    @SocketRoute(uri = "billDriver/reSearchpay", response = PayResultResponse.class, timeout = 600)
    String reSearchPay(@SocketParam(key = "orderid") String orderId,
                       @SocketParam(key = "thirdPayOrderID") String thirdPayOrderId);

    /**
     * 挂单支付
     *
     * @param orderId
     * @param accountId
     * @param inputAmount
     * @return
     */
    @SocketRoute(uri = "billDriver/payHung", response = PayResultResponse.class)
    String payHung(@SocketParam(key = "orderid") String orderId,
                   @SocketParam(key = "accountID") String accountId,
                   @SocketParam(key = "payAmount") BigDecimal inputAmount);


    /**
     * 会员卡余额支付
     *
     * @param orderId
     * @param payMemberCardNo
     * @param inputAmount
     * @param password
     * @return
     */
    @SocketRoute(uri = "billDriver/memberbalance", response = PayResultResponse.class, timeout = 300)
    String payMemberBalance(@SocketParam(key = "orderid") String orderId,
                            @SocketParam(key = "thirdPayOrderID") String payMemberCardNo,
                            @SocketParam(key = "payAmount") BigDecimal inputAmount,
                            @SocketParam(key = "pwd") String password);

    /**
     * 第三方扫码支付
     *
     * @param orderId
     * @param authcode
     * @param inputAmount
     * @return
     */
    @SocketRoute(uri = "billDriver/netPay", response = PayResultResponse.class, timeout = 600)
    String payNet(@SocketParam(key = "orderid") String orderId,
                  @SocketParam(key = "barcode") String authcode,
                  @SocketParam(key = "payAmount") BigDecimal inputAmount,
                  @SocketParam(key = "isPrePay") boolean isPrePay);

    /**
     * Same uri and timeout as reSearchPay, with the isPrePay flag added, the same flag that payNet
     * sends.
     */
    @SocketRoute(uri = "billDriver/reSearchpay", response = PayResultResponse.class, timeout = 600)
    String reSearchPayWithPrePay(@SocketParam(key = "orderid") String orderId,
                                 @SocketParam(key = "thirdPayOrderID") String thirdPayOrderId,
                                 @SocketParam(key = "isPrePay") boolean isPrePay);

    /**
     * Pays an amount with member points; no timeout is set, so the default applies.
     */
    @SocketRoute(uri = "billDriver/memberpoint", response = PayResultResponse.class)
    String payMemberPoint(@SocketParam(key = "orderid") String orderId,
                          @SocketParam(key = "payAmount") BigDecimal inputAmount);

    /**
     * Calls the openMoneybox uri with no parameters; its reply is parsed as
     * GetUnPrintTaskNoResponse.
     */
    @SocketRoute(uri = "billDriver/openMoneybox", response = GetUnPrintTaskNoResponse.class)
    String openMoneybox();

    /**
     * Same route as openMoneybox, under the names the box shortcuts call.
     */
    @SocketRoute(uri = "billDriver/openMoneybox", response = GetUnPrintTaskNoResponse.class)
    String loadUnPrintTaskNo();

    /**
     * A third name for the same request and response as openMoneybox, so any of the three sends an
     * identical call.
     */
    @SocketRoute(uri = "billDriver/openMoneybox", response = GetUnPrintTaskNoResponse.class)
    String send();

    /**
     * 服务在线会员 获取可支付的会员券信息
     *
     * @param orderId
     * @return
     */
    @SocketRoute(uri = "billDriver/getmemberticket", response = GetPayMemberTicketResponse.class, timeout = 90)
    String getPayMemberTicket(@SocketParam(key = "orderid") String orderId);

    /**
     * 免除服务费
     *
     * @param orderId
     * @param userID
     * @return
     */
    @SocketRoute(uri = "billDriver/freeServiceFee", response = PreparePaySessionResponse.class)
    String freeServiceFee(@SocketParam(key = "orderid") String orderId, @SocketParam(key = "permissionUser") String userID);

    /**
     * 取消免除服务费
     *
     * @param orderId
     * @return
     */
    @SocketRoute(uri = "billDriver/cancelFreeServiceFee", response = PreparePaySessionResponse.class)
    String cancelFreeServiceFee(@SocketParam(key = "orderid") String orderId);

    /**
     * 支付完成 支付结束时候的更新
     *
     * @param orderId
     * @return
     */
    @SocketRoute(uri = "billDriver/payFinish", response = PayResultResponse.class)
    String finishPay(@SocketParam(key = "orderid") String orderId);


}

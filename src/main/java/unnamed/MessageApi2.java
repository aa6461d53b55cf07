/*
 * Declares the message-center socket commands for the point-of-sale client. Each method maps to
 * one route path, names each argument as the socket parameter that carries it, and names the
 * response class expected back. Only the getWechatFastfood, updateWechatFastfood and fastfoodList
 * routes set timeout 80; the rest use the annotation's default.
 */
package unnamed;

import com.raldelor.android.pos.business.rapid.api.bean.IgnoreRapidOnlyPayOrderResponse;
import com.raldelor.android.pos.connect.business.message.MessageCenterUnDealResponse;
import com.raldelor.android.pos.connect.business.message.MessageFastfoddListResponse;
import com.raldelor.android.pos.connect.business.message.MessageOrderListResponse;
import com.raldelor.android.pos.connect.business.message.MessagePayListResponse;
import com.raldelor.android.pos.connect.business.message.MessageSystemListResponse;
import com.raldelor.android.pos.connect.business.message.UpdateMessageOrderResponse;
import com.raldelor.android.pos.connect.business.order.PayConfirmResponse;
import com.raldelor.android.pos.connect.business.order.RapidOrderConfirmReceiptResponse;
import com.raldelor.android.pos.connect.business.wechatfastfood.FastfoodUnDealCountResponse;
import com.raldelor.android.pos.connect.business.wechatfastfood.OptWechatFastfoodFromBizResponse;
import com.raldelor.android.pos.connect.business.wechatfastfood.UpdateWechatFastfoodResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;

public interface MessageApi2 {

    /**
     * Takes no parameters and expects a PayConfirmResponse.
     */
    @SocketRoute(cmd = "message/unDealConfirmMessageList", response = PayConfirmResponse.class)
    String loadUnDealConfirmMessages();

    /**
     * The wire name is "msgID" with a capital D, which differs from updateMessageOrder's "msgId";
     * keep each spelling as declared.
     */
    @SocketRoute(cmd = "message/updatePayConfirm", response = IgnoreRapidOnlyPayOrderResponse.class)
    String updatePayConfirm(@SocketParam(name = "msgID") int msgId, @SocketParam(name = "businessStatus") int businessStatus);

    /**
     * Sends the message id together with its business, deal and read statuses and a table id, all
     * in one request.
     */
    @SocketRoute(cmd = "message/updateMessageOrder", response = UpdateMessageOrderResponse.class)
    String updateMessageOrder(@SocketParam(name = "msgId")int msgId, @SocketParam(name = "businessStatus")int businessStatus, @SocketParam(name = "tableId")String tableId, @SocketParam(name = "dealStatus")int dealStatus, @SocketParam(name = "readStatus")int readStatus);

    /**
     * Sends the amount as a BigDecimal under "payAmt", paired with "msgID".
     */
    @SocketRoute(cmd = "message/ignoreRapid", response = IgnoreRapidOnlyPayOrderResponse.class)
    String ignoreRapid(@SocketParam(name = "msgID")int msgID, @SocketParam(name = "payAmt")BigDecimal payAmt);

    /**
     * Most list and count routes share the businessDate, time and areaIds triple; this one expects
     * a MessageCenterUnDealResponse.
     */
    @SocketRoute(cmd = "message/unDealCount", response = MessageCenterUnDealResponse.class)
    String loadUnDealCount(@SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * Identifies the order by outerOrderId in addition to the usual date, time and area filters.
     */
    @SocketRoute(cmd = "message/getWechatFastfood", response = UpdateWechatFastfoodResponse.class, timeout = 80)
    String loadWechatFastfood(@SocketParam(name = "outerOrderId")String outerOrderId, @SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * diningStatus is passed as a String, not an int.
     */
    @SocketRoute(cmd = "message/updateWechatFastfood", response = UpdateWechatFastfoodResponse.class, timeout = 80)
    String updateWechatFastfood(@SocketParam(name = "outerOrderId")String outerOrderId,@SocketParam(name = "diningStatus")String diningStatus, @SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * One of two declarations returning void; it sends a whole TempOrderDishesCache object and the
     * printing user's name.
     */
    @SocketRoute(cmd = "message/rapidConfirmReceipt",response = RapidOrderConfirmReceiptResponse.class)
    void confirmRapidReceipt(@SocketParam(name="tempOrderDishesCache")TempOrderDishesCache tempOrderDishesCache,@SocketParam(name="printUser")String printUser);

    /**
     * Also returns void, and takes only businessDate, without time or area ids.
     */
    @SocketRoute(cmd = "message/getUnDealFastFoodMsgCount",response = FastfoodUnDealCountResponse.class)
    void loadUnDealFastfoodCount(@SocketParam(name = "businessDate")String businessDate);

    /**
     * Expects a MessageOrderListResponse for the given date, time and areas.
     */
    @SocketRoute(cmd = "message/ordersList",response = MessageOrderListResponse.class)
    String loadOrdersList(@SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * The parameter order differs from loadWechatFastfood: outerOrderId comes third, after
     * businessDate and time.
     */
    @SocketRoute(cmd = "message/optWechatfastfoodById",response = OptWechatFastfoodFromBizResponse.class)
    String optWechatFastfoodById(@SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "outerOrderId")String outerOrderId, @SocketParam(name = "areaIds")String areaIds);

    /**
     * Expects a MessagePayListResponse.
     */
    @SocketRoute(cmd = "message/payList",response = MessagePayListResponse.class)
    String loadPayList(@SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * Expects a MessageSystemListResponse.
     */
    @SocketRoute(cmd = "message/systemList",response = MessageSystemListResponse.class)
    String loadSystemList(@SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * The response class is spelled MessageFastfoddListResponse, exactly as imported.
     */
    @SocketRoute(cmd = "message/fastfoodList",response = MessageFastfoddListResponse.class,timeout = 80)
    String loadFastfoodList(@SocketParam(name = "businessDate")String businessDate, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);
}

/*
 * Declares socket routes under the ordersync path. @SocketRoute maps each method to a path and a
 * response class, and each argument is sent under its @SocketParam name. Every method returns the
 * raw reply as a String. The member query, bind and unbind routes set timeout = 60; the others use
 * the default.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.android.pos.connect.business.order.GetSellOutResponse;
import com.raldelor.android.pos.connect.business.order.SetSellOutResponse;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.pos.connect.business.print.PrintSelloutResponse;
import com.raldelor.android.pos.connect.business.print.ReprintBillReceptResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface OrderSyncApi {
    @SocketRoute(path = "ordersync/printSellout", response = PrintSelloutResponse.class)
    String printSellout();

    /**
     * Sends the unit code and the clearAll flag; the reply is read as SetSellOutResponse, the same
     * class updateSellOut uses.
     */
    @SocketRoute(path = "ordersync/cancelSellOut", response = SetSellOutResponse.class)
    String cancelSellOut(
            @SocketParam(name = "fiOrderUintCd") int fiOrderUintCd,
            @SocketParam(name = "clearAll") boolean clearAll
    );

    /**
     * The whole SellOutViewModel goes under the single name "data".
     */
    @SocketRoute(path = "ordersync/updateSellOut", response = SetSellOutResponse.class)
    String updateSellOut(
            @SocketParam(name = "data") SellOutViewModel data
    );

    /**
     * Looks up a member by number alone, without touching any order.
     */
    @SocketRoute(path = "ordersync/queryMemberInfo", response = QueryMemberInfoResponse.class, timeout = 60)
    String queryMemberInfo(
            @SocketParam(name = "number") String number
    );

    /**
     * Sends two member numbers together; the reply is only the base response with no payload
     * class.
     */
    @SocketRoute(path = "ordersync/thirdMemberBind", response = BaseSocketResponse.class, timeout = 60)
    String thirdMemberBind(
            @SocketParam(name = "thirdNumber") String thirdNumber,
            @SocketParam(name = "mwNumber") String mwNumber
    );

    /**
     * Same as queryAndBindMemberToOrder plus a code argument; both share one response class.
     */
    @SocketRoute(path = "ordersync/queryAndBindMemberToOrderForCode", response = QueryMemberInfoAndBindToOrderResponse.class, timeout = 60)
    String queryAndBindMemberToOrderForCode(
            @SocketParam(name = "orderId") String orderId,
            @SocketParam(name = "number") String number,
            @SocketParam(name = "code") String code,
            @SocketParam(name = "isUsedMemberPrice") boolean isUsedMemberPrice
    );

    @SocketRoute(path = "ordersync/queryAndBindMemberToOrder", response = QueryMemberInfoAndBindToOrderResponse.class, timeout = 60)
    String queryAndBindMemberToOrder(
            @SocketParam(name = "orderId") String orderId,
            @SocketParam(name = "number") String number,
            @SocketParam(name = "isUsedMemberPrice") boolean isUsedMemberPrice
    );

    /**
     * The onlyGetViewModel flag is passed through unchanged in the request.
     */
    @SocketRoute(path = "ordersync/getSellOut", response = GetSellOutResponse.class)
    String getSellOut(
            @SocketParam(name = "onlyGetViewModel") boolean onlyGetViewModel
    );

    /**
     * The route path is spelled differently from the method name; renaming the method does not
     * change the path that is sent.
     */
    @SocketRoute(path = "ordersync/reprinterBillRecept", response = ReprintBillReceptResponse.class)
    String reprintBillRecept(
            @SocketParam(name = "fsSellNo") String fsSellNo
    );

    /**
     * The path spelling differs from the method name, and the card number is sent as cardNo.
     */
    @SocketRoute(path = "ordersync/orderUnBindMenberInfo", response = ChangeOrderWithMemberResponse.class, timeout = 60)
    String unbindOrderMember(
            @SocketParam(name = "orderId") String orderId,
            @SocketParam(name = "cardNo") String cardNo
    );

    /**
     * Reads its reply with the same class as reprintBillRecept.
     */
    @SocketRoute(path = "ordersync/addOrderNote", response = ReprintBillReceptResponse.class)
    String addOrderNote(
            @SocketParam(name = "orderId") String orderId,
            @SocketParam(name = "note") String note
    );
}

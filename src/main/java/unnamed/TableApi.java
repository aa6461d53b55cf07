/*
 * Declares the socket routes for dining-table work. These list opened tables and all table and
 * area info, open a table with an order, lock, unlock, force-unlock, share and change tables, and
 * edit the guest count. They also run the pre-pay flow: starting, printing, changing the status
 * of, paying and cancelling a pre-settlement. Most routes sit under the table path;
 * menuSearchTable and getPay use ordersync, and getAllTableInfos and mandatoryUnlockTable use
 * systemSetting. Every method pairs a SocketRoute path with a response class and names each
 * argument through SocketParam; none sets a timeout, and tableAction is the one method declared
 * void.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bean.GetMenuSearchTableResponse;
import com.raldelor.android.pos.connect.business.message.GetAllBusinessTableResponse;
import com.raldelor.android.pos.connect.business.pay.GetPaySessionResponse;
import com.raldelor.android.pos.connect.business.setting.GetAllTableInfosResponse;
import com.raldelor.android.pos.connect.business.setting.MandatoryUnLockTableResponse;
import com.raldelor.android.pos.connect.business.table.ChangeTableResponse;
import com.raldelor.android.pos.connect.business.table.LockTableResponse;
import com.raldelor.android.pos.connect.business.table.MareaInfoResponse;
import com.raldelor.android.pos.connect.business.table.OpenParamMenuRespose;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.connect.business.table.PrePayResponse;
import com.raldelor.android.pos.connect.business.table.RefreshTableBizDataResponse;
import com.raldelor.android.pos.connect.business.table.ShareTableResponse;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.connect.business.table.UnLockTableResposne;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 桌台相关接口
 */
public interface TableApi {

    /**
     * Takes no arguments and declares GetAllBusinessTableResponse, a class from the message
     * package rather than the table package, as its response.
     */
    @SocketRoute(path = "table/getOpenedTableSimpInfo", response = GetAllBusinessTableResponse.class)
    String getOpenedTableSimpInfo();

    /**
     * 查询当前菜品是否在其他的桌台开台
     *
     * @param itemId    菜品ID
     * @param orderUnit 单位
     */
    @SocketRoute(path = "ordersync/menusearchtable", response = GetMenuSearchTableResponse.class)
    String menuSearchTable(@SocketParam(name = "fiItemCd") int itemId,
                           @SocketParam(name = "fiOrderUintCd") int orderUnit,
                           @SocketParam(name = "businessDate") String businessDate);

    // 更新微信消息标记
    @SocketRoute(path = "table/update_wxmsgflag", response = BaseSocketResponse.class)
    String updateWxMsgFlag(@SocketParam(name = "fiwxmsgflag") int fiwxmsgflag,
                           @SocketParam(name = "flag") int flag,
                           @SocketParam(name = "extra_order") String orderId,
                           @SocketParam(name = "fsmtableid") String tableId);

    /**
     * 开台并且点菜
     *
     * @param orderDishesCache pa的点菜
     * @param shopID           店铺id
     * @param hostID           操作的pa Id
     * @param fsUserId         点菜的Id
     */
    @SocketRoute(path = "table/openAndCheckToOrder", response = OpenTableAndCheckToOrderRespose.class)
    String openAndCheckToOrder(@SocketParam(name = "orderDishesCache") TempOrderDishesCache orderDishesCache, @SocketParam(name = "shopId") String shopID,
                               @SocketParam(name = "hostID") String hostID, @SocketParam(name = "fsUserId") String fsUserId);

    /**
     * 解锁桌台
     *
     * @param unLockTableId 需要解锁的桌台号
     */
    @SocketRoute(path = "table/unlockTableAndShotOff", response = TableActionRespose.class)
    String unlockTableAndShutOff(@SocketParam(name = "unLockTableId") String unLockTableId);

    /**
     * 修改就餐人数
     *
     * @param count   新的就餐人数
     */
    @SocketRoute(path = "table/changePersonCount", response = BaseSocketResponse.class)
    String changePersonCount(@SocketParam(name = "orderId") String orderId, @SocketParam(name = "count") int count, @SocketParam(name = "userDBModel") UserDBModel userDBModel);

    /**
     * 打开参数菜单
     */
    @SocketRoute(path = "table/openParamMenu", response = OpenParamMenuRespose.class)
    String openParamMenu(@SocketParam(name = "fsmareaid") String fsmareaid,
                         @SocketParam(name = "personNum") int fiPersonNum,
                         @SocketParam(name = "fsuserId") String fsuserId);

    /**
     * 桌台变为预结单
     */
    @SocketRoute(path = "table/startPrePay", response = PrePayResponse.class)
    String startPrePay(@SocketParam(name = "tableID") String tableId, @SocketParam(name = "orderID") String orderId);

    /**
     * 更新预结单状态
     */
    @SocketRoute(path = "table/change_pre_status", response = BaseSocketResponse.class)
    String changePrePayStatus(@SocketParam(name = "tableId") String tableId,
                              @SocketParam(name = "sellNo") String sellNo,
                              @SocketParam(name = "status") int changeStatus);

    /**
     * 预结单
     */
    @SocketRoute(path = "table/prepay", response = PrePayResponse.class)
    String prePay(@SocketParam(name = "tableID") String tableId, @SocketParam(name = "orderID") String orderId, @SocketParam(name = "orderDishesCache") TempOrderDishesCache disesCache, @SocketParam(name = "payMethod") PayOriginModel payOrderItem, @SocketParam(name = "amt") BigDecimal payMoney);

    /**
     * 锁定桌台
     *
     * @param targetTableID   需要锁定的桌台Id
     * @param operateUserID   操作员ID
     * @param operateUserName 操作员姓名
     * @param operateHostID   操作的主机ID
     * @param orderID         操作的桌台订单Id
     */
    @SocketRoute(path = "table/lockTable", response = LockTableResponse.class)
    String lockTable(
            @SocketParam(name = "targetTableID") String targetTableID,
            @SocketParam(name = "requestUserID") String operateUserID,
            @SocketParam(name = "requestUserName") String operateUserName,
            @SocketParam(name = "requestHostID") String operateHostID,
            @SocketParam(name = "orderID") String orderID);

    /**
     * 换台
     *
     * @param originTableID   需要换台的桌台ID
     * @param originTableName 需要换台的桌台名称
     * @param originOrderID   需要换台的桌台订单ID
     * @param operateWaiterID 操作人员ID
     * @param operateHostID   操作的主机ID
     * @param targetTableID   更换后的桌台ID
     */
    @SocketRoute(path = "table/changeTable", response = ChangeTableResponse.class)
    String changeTable(@SocketParam(name = "originTableID") String originTableID,
                       @SocketParam(name = "originTableName") String originTableName,
                       @SocketParam(name = "originOrderID") String originOrderID,
                       @SocketParam(name = "operateWaiterID") String operateWaiterID,
                       @SocketParam(name = "operateWaiterName") String operateWaiterName,
                       @SocketParam(name = "operateHostID") String operateHostID,
                       @SocketParam(name = "targetTableID") String targetTableID,
                       @SocketParam(name = "targetTableName") String targetTableName);

    /**
     * 打印预结单
     */
    @SocketRoute(path = "table/printPrePay", response = PrePayResponse.class)
    String printPrePay(@SocketParam(name = "tableID") String tableId, @SocketParam(name = "orderID") String orderId, @SocketParam(name = "seqList") List<Integer> seqList);

    /**
     * 获取结账时的账单信息
     *
     * @param getIdIfNoPay 没有支付记录时是否也获取
     * @param onlyPayed    只取已经支付的流水
     */
    @SocketRoute(path = "ordersync/getPay", response = GetPaySessionResponse.class)
    String getPay(@SocketParam(name = "orderid") String orderID, @SocketParam(name = "getIdIfNoPay") boolean getIdIfNoPay
            , @SocketParam(name = "onlyCheckPayed") boolean onlyPayed, @SocketParam(name = "fiSellType") int checkPayType, @SocketParam(name = "orderCache") OrderCache orderCache);

    /**
     * 桌台操作
     *
     * @param action       操作
     * @param isGetToken   是否拿Token
     * @param tableId      桌台号
     * @param orderCache   订单
     * @param orderId      订单ID
     * @param businessDate 营业日期
     * @param shopId       店铺ID
     * @param userId       操作员ID
     */
    @SocketRoute(path = "table/tableAction", response = TableActionRespose.class)
    void tableAction(@SocketParam(name = "action") int action, @SocketParam(name = "getToken") boolean isGetToken, @SocketParam(name = "tableId") String tableId,
                     @SocketParam(name = "orderCache") OrderCache orderCache, @SocketParam(name = "orderId") String orderId,
                     @SocketParam(name = "businessDate") String businessDate, @SocketParam(name = "shopId") String shopId, @SocketParam(name = "fsuserId") String userId);

    /**
     * 获取所有餐桌信息
     */
    @SocketRoute(path = "systemSetting/allTablesInfo", response = GetAllTableInfosResponse.class)
    String getAllTableInfos();

    /**
     * 共享餐桌
     */
    @SocketRoute(path = "table/shareTable", response = ShareTableResponse.class)
    String shareTable(@SocketParam(name = "tableId") String tableId);

    /**
     * 解锁餐桌
     *
     * @param unlockTableId 需要解锁的tableId；
     * @param operateUserId 操作员Id
     * @param operateType   解锁类型
     */
    @SocketRoute(path = "table/unlockTable", response = UnLockTableResposne.class)
    String unlockTable(@SocketParam(name = "targetTableID") String unlockTableId, @SocketParam(name = "currentUserID") String operateUserId, @SocketParam(name = "unlockType") int operateType);

    /**
     * 查询所有桌台区域信息
     */
    @SocketRoute(path = "table/loadAllMarea", response = MareaInfoResponse.class)
    String loadAllMareas();

    /**
     * 强制解锁餐桌
     */
    @SocketRoute(path = "systemSetting/mandatoryUnLockTable", response = MandatoryUnLockTableResponse.class)
    String mandatoryUnlockTable(@SocketParam(name = "fsTableId") String fsTableId);

    /**
     * 撤回预结单
     */
    @SocketRoute(path = "table/cancelPrePay", response = PrePayResponse.class)
    String cancelPrePay(@SocketParam(name = "tableID") String tableId, @SocketParam(name = "orderID") String orderId, @SocketParam(name = "seq") int seq);

    /**
     * 刷新桌台业务相关信息
     */
    @SocketRoute(path = "table/refreshTableBizData", response = RefreshTableBizDataResponse.class)
    String refreshTableBizData();

}

/*
 * Thin static wrappers over the TableApi socket proxy for table requests: locking and forced
 * unlocking, open-and-order, person count, listing and searching tables, changing tables, and
 * prepay status. Each method creates a proxy through ApiProxyFactory bound to the given callback
 * and makes exactly one request, so replies reach the caller only through that callback.
 * changeTable is the only one that also attaches a FailureCallback listener, which
 * TableActionService.changeTableAndPrint uses for its follow-up work.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bean.GetMenuSearchTableResponse;
import com.raldelor.android.pos.connect.business.message.GetAllBusinessTableResponse;
import com.raldelor.android.pos.connect.business.setting.GetAllTableInfosResponse;
import com.raldelor.android.pos.connect.business.setting.MandatoryUnLockTableResponse;
import com.raldelor.android.pos.connect.business.table.ChangeTableResponse;
import com.raldelor.android.pos.connect.business.table.LockTableResponse;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

public class TableSocketApi {
    public static void lockTable(
            final String tableId
            , final String updateUserId
            , final String updateUserName
            , final String shopId
            , final String machineId
            , SocketCallback<LockTableResponse> socketCallback
    ) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // All five values are forwarded unchanged and in the same order.
        api.lockTable(tableId, updateUserId, updateUserName, shopId, machineId);
    }

    public static void mandatoryUnlockTable(String tableId, SocketCallback<MandatoryUnLockTableResponse> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // Only the table id is sent, and the outcome arrives in socketCallback.
        api.mandatoryUnlockTable(tableId);
    }

    public static void openTableAndCheckOrder(TempOrderDishesCache orderDishesCache,
                                              String shopId, String machineId, String machineName, SocketCallback<OpenTableAndCheckToOrderRespose> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // TableActionService.openTableAndCheckOrder passes the session shop and host guids here as
        // shopId and machineId.
        api.openAndCheckToOrder(orderDishesCache, shopId, machineId, machineName);
    }

    public static void openTableForUser(String tableId, int count, UserDBModel waiter, SocketCallback<BaseSocketResponse> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // Sends a changePersonCount request, and TableActionService.unlockTable reaches this path
        // with the current user.
        api.changePersonCount(tableId, count, waiter);
    }

    public static void getAllBusinessTables(SocketCallback<GetAllBusinessTableResponse> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        api.getOpenedTableSimpInfo();
    }

    public static void getAllTableInfos(SocketCallback<GetAllTableInfosResponse> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // Takes no arguments, so the reply covers whatever the table service returns for all
        // tables.
        api.getAllTableInfos();
    }

    public static void searchMenuTables(int pageIndex, int pageSize, String tableId, SocketCallback<GetMenuSearchTableResponse> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // pageIndex, pageSize and tableId are passed straight through to menuSearchTable.
        api.menuSearchTable(pageIndex, pageSize, tableId);
    }

    /**
     * 更换台
     */
    public static void changeTable(
            String fromTableId
            , String toTableId
            , String fromAreaId
            , String fsUserId
            , String fsUserName
            , String hostGuid
            , String toaAreaId
            , String toTableName
            , SocketCallback<ChangeTableResponse> socketCallback
            , FailureCallback<ChangeTableResponse> failureCallback
    ) {
        // The listener is attached alongside the callback, so changeTableAndPrint's listener can
        // store the order token and print.
        TableApi api = ApiProxyFactory.createWithCallbackAndListener(TableApi.class, socketCallback, failureCallback);

        // the business center finds the origin table's name and order by the origin table
        api.changeTable(fromTableId, "", "",
                fsUserId,
                fsUserName,
                hostGuid, toTableId, toTableName);
    }

    /**
     * 更新台桌预付信息
     */
    public static void updateTableRecord(String tableId, String prepayBillNo, int prepayStatus
            , SocketCallback<BaseSocketResponse> socketCallback) {
        TableApi api = ApiProxyFactory.createWithCallback(TableApi.class, socketCallback);
        // prepayStatus is sent unchanged. TableActionService.lockTableRecord checks the id and
        // bill number before it calls this.
        api.changePrePayStatus(tableId, prepayBillNo, prepayStatus);
    }

}

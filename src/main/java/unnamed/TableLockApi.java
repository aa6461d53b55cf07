/*
 * Locks and unlocks tables. lockTable goes through TableSocketApi. On a successful reply that
 * carries an order operation token, it records the table id and that token in PosSession. The
 * remaining methods call TableApi proxies and keep no state.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.table.LockTableResponse;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;

public class TableLockApi {

    /**
     * 锁台
     *
     * @param tableId
     * @param shopGuid
     * @param user
     * @param logMan
     * @param callback
     */
    public static void lockTable(final String tableId, String shopGuid, UserDBModel user, String logMan, final ActionResultCallback callback) {
        // user must be non-null, since its id and name are read here. The lock is reported
        // successful even when the reply has no token; in that case PosSession is left unchanged.
        TableSocketApi.lockTable(shopGuid, user.fsUserId, user.fsUserName, logMan, tableId, new SocketCallback<LockTableResponse>() {
            @Override
            public void onResponse(SocketResponse<LockTableResponse> tableResponse) {
                if (tableResponse.success()) {
                    if (tableResponse.data != null && !TextUtils.isEmpty(tableResponse.data.orderOptToken)) {
                        // Assigned only when a non-empty token arrives; otherwise any earlier
                        // lockedTableId and token stay in place.
                        PosSession.getInstance().lockedTableId = tableId;
                        PosSession.getInstance().setOrderOptToken(tableResponse.data.orderOptToken);
                    }
                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, tableResponse.message);
                    }
                }
            }
        });
    }

    /**
     * 解锁台
     *
     * @param lockTableCode
     * @param tableStatus
     */
    public static void changeTableStatus(final String lockTableCode, final String tableStatus) {
        // Sends lockTableCode, an empty second argument and 3 to unlockTable; resetTableStatus
        // makes the same call with 0.
        ApiProxyFactory.create(TableApi.class).unlockTable(lockTableCode, "", 3);
    }

    public static void resetTableStatus(final String tableID) {
        // Calls unlockTable with the given table id, an empty second argument and 0.
        ApiProxyFactory.create(TableApi.class).unlockTable(tableID, "", 0);
    }

    /**
     * Binds the caller's SocketCallback to TableApi and calls unlockTableAndShutOff with
     * registerCode, so the reply goes straight to that callback.
     */
    public static void queryTableAction(String registerCode, SocketCallback<TableActionRespose> callback) {
        ApiProxyFactory.createWithCallback(TableApi.class, callback).unlockTableAndShutOff(registerCode);
    }
}

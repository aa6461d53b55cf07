/*
 * Wraps two BizSyncDriver requests and turns each socket reply into a success flag plus the reply
 * message for a ResultCallback6. ApiProxyFactory.createWithCallback returns a driver proxy bound
 * to an anonymous SocketCallback, and the driver method named at the end of each chain is the one
 * whose SocketResponse reaches that callback.
 */
package unnamed;

import com.raldelor.android.air.connect.business.table.GetAllAreaAndTableResponse;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

public class AreaTableApi {
    /**
     * Invokes uploadLocalChanges. Code 0 maps to true and any other code to false, and the message
     * is passed through either way. The response data is never read, and a null callback means the
     * reply is dropped.
     */
    public static void loadAreasAndTables(ResultCallback6 callback) {
        ApiProxyFactory.createWithCallback(BizSyncDriver.class, new SocketCallback<GetAllAreaAndTableResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAreaAndTableResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        callback.onResult(true, socketResponse.message);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.message);
                    }
                }
            }
        }).uploadLocalChanges();
    }

    /**
     * Same code-to-flag mapping as above, applied to syncData, whose reply is typed as a plain
     * BaseSocketResponse.
     */
    public static void resetTables(ResultCallback6 callback) {
        ApiProxyFactory.createWithCallback(BizSyncDriver.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        callback.onResult(true, socketResponse.message);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.message);
                    }
                }
            }
        }).syncData();
    }
}

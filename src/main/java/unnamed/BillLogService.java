/*
 * Asks for the bill upload log through the loadUploadLog route; the BillOptLogResponse reaches
 * only callback.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.bill.BillOptLogResponse;

/**
 * 账单上传操作日志
 */
public class BillLogService {
    public static void fetchLogs(SocketCallback<BillOptLogResponse> callback) {
        ApiProxyFactory.createWithCallback(BillOptApi.Routes.class, callback).loadUploadLog();
    }
}

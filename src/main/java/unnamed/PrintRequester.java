/*
 * Thin wrappers that build a PrintMonitorApi proxy bound to the caller's socket callback on each
 * call and send print monitor requests; responses arrive only through that callback.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.print.GetPrintMonitorDataResponse;
import com.raldelor.android.pos.connect.business.print.GetPrintTaskDBResponse;

public class PrintRequester {
    public static void requestPrintMonitorData(int count, String printSellNo, SocketCallback<GetPrintMonitorDataResponse> callback) {
        ApiProxyFactory.createWithCallback(PrintMonitorApi.class, callback).getPrintMonitorData(count, printSellNo);
    }

    public static void requestPrintTaskDB(String fsPrintHostId, int fiPrintID, String printSellNo, SocketCallback<GetPrintTaskDBResponse> pSocketCallback) {
        ApiProxyFactory.createWithCallback(PrintMonitorApi.class, pSocketCallback).getPrintTaskDB(fsPrintHostId, fiPrintID, printSellNo);
    }

    /** 打印监控数据：type 为状态筛选，key 为日期。 */
    public static void loadPrintMonitorData(int type, String key, SocketCallback<GetPrintMonitorDataResponse> callback) {
        // type is sent in the count slot and key in the printSellNo slot of
        // requestPrintMonitorData.
        requestPrintMonitorData(type, key, callback);
    }
}

/*
 * Builds a default GetDataRequest and hands it, with the callback, to TaskRunner; the method
 * itself returns nothing.
 */
package unnamed;

import com.raldelor.android.pos.component.datasync.net.GetDataRequest;

/**
 * 站点数据：找不到站点时向云端重新下载门店数据包(含站点表)
 */
public class HostDataApi {

    /**
     * 下载门店数据包；结果(GetDataResponse)在主线程交给 callback
     */
    public static void syncHostData(NetCallback callback) {
        GetDataRequest request = new GetDataRequest();
        TaskRunner.execute(request, callback);
    }
}

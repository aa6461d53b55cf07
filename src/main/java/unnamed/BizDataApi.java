/*
 * Declares two socket routes that return the raw reply as a String; only getDataFromCenter sets an
 * explicit timeout (60).
 */
package unnamed;

import com.raldelor.android.pos.connect.business.data.GetDataFromCenterResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface BizDataApi {

    @SocketRoute(path = "biz/getAllPrinter", response = String.class)
    String getAllPrinter();

    @SocketRoute(path = "bizsync/getDataFromCenter", response = GetDataFromCenterResponse.class, timeout = 60)
    String getDataFromCenter();
}

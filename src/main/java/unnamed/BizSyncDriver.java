/*
 * Declares two parameterless socket routes: one uploads local change data and the other runs a
 * data sync; each method returns the request result as a String.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * Both routes answer with the bare BaseSocketResponse, so callers get only the common response
 * fields.
 */
public interface BizSyncDriver {

    @SocketRoute(uri = "airBizDriver/uploadLocalChangeData", response = BaseSocketResponse.class)
    String uploadLocalChanges();

    @SocketRoute(uri = "airBizDriver/synchronousData", response = BaseSocketResponse.class)
    String syncData();
}

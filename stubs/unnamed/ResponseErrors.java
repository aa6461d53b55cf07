// Stand-in for the business-center server's error table for waiter responses: Status "0" is
// success (RequestRouter), so an error gets Status "1" with the given text, and an invalid token
// Status "2" with the app's own "login expired" string.
package unnamed;

import com.raldelor.android.pos.waiter.basebean.WaiterResponse;
import com.raldelor.myd.xiaosan.R;

public class ResponseErrors {

    public static void setErrorMessage(WaiterResponse response, String msg) {
        response.Status = "1";
        response.Msg = msg;
    }

    public static void setTokenInvalid(WaiterResponse response) {
        response.Status = "2";
        response.Msg = AppContext.getContext().getString(R.string.serr_login_expired);
    }
}

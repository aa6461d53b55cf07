/*
 * Declares login, logout, shift choice and user-state routes as annotated methods that return a
 * String.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.login.LoginToCenterForDinnerResponse;
import com.raldelor.android.pos.connect.business.monitor.login.GetLoginDataResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface LoginApi {
    @SocketRoute(uri = "monitor/loadLoginData", response = GetLoginDataResponse.class)
    String loadLoginData();

    @SocketRoute(uri = "bizsync/loginForDinner", response = LoginToCenterForDinnerResponse.class)
    String loginForDinner(@SocketParam(value = "loginway") int loginway, @SocketParam(value = "cardno") String cardno);

    /**
     * This route, chooseShift and checkUserState name no response class, so they fall back on the
     * annotation's default.
     */
    @SocketRoute(uri = "bizsync/logoutForDinner")
    String logoutForDinner(@SocketParam(value = "userid") String userid);

    /**
     * Reuses the route and reply class of loginForDinner, but with the keys userid, username and
     * pwd in place of loginway and cardno. The two methods differ only in which argument set they
     * supply.
     */
    @SocketRoute(uri = "bizsync/loginForDinner", response = LoginToCenterForDinnerResponse.class)
    String loginForDinnerWithPassword(@SocketParam(value = "userid") String userid, @SocketParam(value = "username") String userName, @SocketParam(value = "pwd") String password);

    @SocketRoute(uri = "bizsync/chooseShift")
    String chooseShift(@SocketParam(value = "shiftID") String shiftID);

    @SocketRoute(uri = "bizsync/checkUserState")
    String checkUserState(@SocketParam(value = "userId") String userId);
}

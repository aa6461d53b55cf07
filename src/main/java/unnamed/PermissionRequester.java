/*
 * Sends a permission check through a PermissionApi proxy bound to the given socket callback, where
 * key carries the tips info and operateReason the chosen reason.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.permission.CheckPermissionResponse;
import com.raldelor.android.pos.connect.business.permission.MenuSimpleInfo;

import java.util.List;

public class PermissionRequester {
    public static void requestCheck(String menuCode, String hostGuid, String operatorID, List<MenuSimpleInfo> menuList, String key, String operateReason, SocketCallback<CheckPermissionResponse> callback) {
        ApiProxyFactory.createWithCallback(PermissionApi.class, callback).checkPermission(menuCode, hostGuid, operatorID, menuList, key, operateReason);
    }
}

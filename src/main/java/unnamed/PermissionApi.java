/*
 * Declares two permission routes. authorityChecking takes waiterId, pwd and fsiccardcode together.
 * checkPermission checks a permission type for a program detail on a host, together with a list of
 * MenuSimpleInfo dishes and a discount id under "fsDiscountId".
 */
package unnamed;

import com.raldelor.android.pos.connect.business.permission.CheckPermissionResponse;
import com.raldelor.android.pos.connect.business.permission.MenuSimpleInfo;
import com.raldelor.android.pos.connect.business.permission.PermissionAuthorityCheckingResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.List;

public interface PermissionApi {
    /**
     * All three credentials are separate String keys in one call, and the reply is read as
     * PermissionAuthorityCheckingResponse rather than the CheckPermissionResponse of the second
     * route.
     */
    @SocketRoute(uri = "permission/authorityChecking", response = PermissionAuthorityCheckingResponse.class)
    String authorityChecking(@SocketParam(value = "waiterId") String waiterId, @SocketParam(value = "pwd") String pwd, @SocketParam(value = "fsiccardcode") String fsiccardcode);

    /**
     * @param fsProgDtlId    程序明细ID
     * @param hostId         收银机号
     * @param waiterId       服务员工号
     * @param menuInfoLists  菜品信息
     * @param permissionType 权限校验类型
     */
    @SocketRoute(uri = "permission/checkPermission", response = CheckPermissionResponse.class)
    String checkPermission(@SocketParam(value = "fsProgDtlId") String fsProgDtlId, @SocketParam(value = "hostId") String hostId, @SocketParam(value = "waiterId") String waiterId,
                           @SocketParam(value = "menuInfoLists") List<MenuSimpleInfo> menuInfoLists, @SocketParam(value = "permissionType") String permissionType
            , @SocketParam(value = "fsDiscountId") String fsDiscountId);
}

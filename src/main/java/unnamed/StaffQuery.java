/*
 * Finds active users whose active role is granted the given fsProgDtlId under program fmMealPos,
 * by nesting two subqueries in one SQLite query.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;
import java.util.List;

public class StaffQuery {
    /**
     * 获取对应授权资源的人员列表。
     */
    public static List<JSONObject> queryStaffByProgram(String fsProgDtlId) {
        // 转义单引号，防止SQL注入
        String escapedId = fsProgDtlId == null ? null : fsProgDtlId.replace("'", "''");
        List<JSONObject> result = SqliteQuery.queryList("posclientdb.sqlite", "select fsUserId,fsStaffId,fsUserName,fsDeptId,fiIsSales,fiIsRetreatFood from tbuser where fiStatus = '1' and fsUserId in " +
                "(  " +
                " select fsUserId from tbuserrole where fsRoleId in " +
                " (select fsRoleId from tbauthoritydtl where fsProgDtlId = '" + escapedId + "' and fiStatus = '1' and fiUsable = '1' and fsProgId = 'fmMealPos' ) " +
                " and fistatus = '1' )");
        if (result == null) {
            LogHelper.logSimple("3000", "权限验证:没查询到任何有权限的员工; fsProgDtlId = " + fsProgDtlId);
            // A null query result is logged and replaced by an empty list, so callers such as
            // PermissionUtils.hasPermission can iterate without a null check.
            result = new ArrayList<>();
        }
        return result;
    }
}

/*
 * Builds raw SQL over the local log table, limited to biztype '1', and returns the newest 15 rows
 * through LogFacade. Passing a logTime returns only rows strictly older than it, so a caller can
 * page backwards with the last row's time. It also fetches the option lists for the filters from
 * the server and hands them to a callback only on success.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.setting.LogSearchParamsResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

/**
 * 日志查询相关逻辑
 */

public class LogQuery {

    /**
     * 查询指定时间之前的15条日志
     */
    public static List<LogEntry> queryLogsBefore(String beforeTime) {
        StringBuilder sql = new StringBuilder("select * from log where biztype = '1' ");
        // A null or empty time means no bound, which gives the newest 15 logs overall.
        if (!TextUtils.isEmpty(beforeTime)) {
            sql.append(" and logTime < '" + escapeSql(beforeTime) + "'");
        }
        sql.append("order by logTime DESC limit 15");
        List<LogEntry> logs = LogFacade.queryLogs(sql.toString());

        return logs;
    }

    /**
     * 查询条件日志
     */
    public static List<LogEntry> queryLogsFiltered(BaseActivity2 activity, String beforetime, String tableid, String hostid, String waitername) {

        StringBuilder sql = new StringBuilder("select * from log where biztype = '1' ");

        if (!TextUtils.isEmpty(beforetime)) {
            sql.append(" and logTime < '" + escapeSql(beforetime) + "'");
        }
        // Each of the three filters is skipped when its value equals the localized unconditional
        // label. The table value is mapped through TableCodes.toTableId before it is compared.
        if (!TextUtils.equals(tableid, activity.getResString(R.string.unconditional))) {
            sql.append(" and tableid = '" + escapeSql(TableCodes.toTableId(tableid)) + "' ");
        }

        if (!TextUtils.equals(hostid, activity.getResString(R.string.unconditional))) {
            sql.append(" and hostId = '" + escapeSql(hostid) + "' ");
        }

        if (!TextUtils.equals(waitername, activity.getResString(R.string.unconditional))) {
            sql.append(" and waiterName = '" + escapeSql(waitername) + "' ");
        }
        sql.append("order by logTime DESC limit 15");

        List<LogEntry> logs = LogFacade.queryLogs(sql.toString());

        return logs;
    }

    //转义单引号，避免拼接的值破坏SQL语句
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 获取日志搜索参数列表
     */
    public static void fetchLogSearchParams(final ResultCallback5<LogSearchParamsResponse> callback) {
        ServerApi.searchLogs(PosSession.getInstance().hostGuid,
                new SocketCallback<LogSearchParamsResponse>() {
                    @Override
                    public void onResponse(SocketResponse<LogSearchParamsResponse> result) {
                        // On a non-zero code only a toast appears and the callback is never
                        // called.
                        if (result.code == 0) {
                            callback.onResult(result.data);
                        } else {
                            ToastUtils.showToast(result.message);
                        }
                    }
                });

    }
}

/*
 * Closes the app's local SQLite databases. It first calls PermissionRequest.deleteAuthTimeClock,
 * then closes each of four named databases only if SqlQueryExecutor currently returns one, and
 * finishes with PermissionRequest.flush.
 */
package unnamed;

import com.raldelor.android.sqlite.base.SqlQueryExecutor;

/**
 * 关闭本地数据库连接
 */
public class DatabaseCleaner {
    public static int port = 49876;
    public static int pendingRetries = 0;


    public static void clearLocalDatabases() {
        PermissionRequest.deleteAuthTimeClock();
        // The null check skips databases that were never opened. Each name is looked up twice,
        // once to test and once to close.
        if (SqlQueryExecutor.getDatabase("mwclient.sqlite") != null) {
            SqlQueryExecutor.getDatabase("mwclient.sqlite").close();
        }
        if (SqlQueryExecutor.getDatabase("posclientdb.sqlite") != null) {
            SqlQueryExecutor.getDatabase("posclientdb.sqlite").close();
        }
        if (SqlQueryExecutor.getDatabase("mwprint_task.sqlite") != null) {
            SqlQueryExecutor.getDatabase("mwprint_task.sqlite").close();
        }
        if (SqlQueryExecutor.getDatabase("mwlog.sqlite") != null) {
            SqlQueryExecutor.getDatabase("mwlog.sqlite").close();
        }
        PermissionRequest.flush();
    }
}

/*
 * Sets up the logging facade for the current process. It reads the company GUID and shop name from
 * the local SQLite file, picks the upload and debug switches by POS mode, and registers a sink
 * that sends batches of log entries through a socket API and removes them after a successful
 * reply. In a process whose name ends with ":bizcenter" it also schedules a database task on the
 * log database two minutes later.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.List;

public class AppInitializer {

    /**
     * Set to true as the first step of initialize, so it stays true even if a later step throws.
     */
    public static boolean initialized;

    /**
     * @param context 当前进程上下文
     */
    public static void initialize(Context context) {
        initialized = true;
        LogFacade.init(
                context,
                MetaStore.get(104),
                SqliteQuery.querySingle(
                        "mwclient.sqlite",
                        "select fsCompanyGUID from tbshop"
                ),
                SqliteQuery.querySingle(
                        "mwclient.sqlite",
                        "select fsShopName from tbshop"
                ),
                MetaStore.get(802),
                DeviceSymbolHelper.getSymbol(),
                1
        );

        // In mode 100 uploads are turned off and the debug switch is left as it is.
        if (PosMode.mode == 100) {
            LogFacade.setUploadEnabled(false);
        } else {
            // Uploads are off only when BackupStore entry 991 equals the fixed string shown; any
            // other value, including null, turns them on.
            LogFacade.setUploadEnabled(!TextUtils.equals(BackupStore.get(991), "http://log-center.example"));
            LogFacade.setDebugEnabled(true);
        }

        LogFacade.setClientId(AppContext.getContext().getPackageName() + ":bizcenter");
        LogFacade.setShopId(AppContext.getContext().getPackageName() + ":print");

        // The sink is registered only if the flag is off and the network is up at this moment;
        // canSend repeats both checks before each send.
        if (!FeatureFlags.isFlagOn()) {
            if (ProcessUtil.isNetworkAvailable(context)) {
                LogFacade.registerSink(new LogSink() {
                    @Override
                    public boolean canSend() {
                        return ProcessUtil.isNetworkAvailable(context) && !FeatureFlags.isFlagOn();
                    }
                    @Override
                    public void send(final List<LogEntry> list) {
                        // An empty batch returns before any socket call is made.
                        if (list.isEmpty()) {
                            return;
                        }
                        ApiProxy.create(HostBindApi.class, new SocketCallback<BaseSocketResponse>() {
                            @Override
                            public void callback(SocketResponse<BaseSocketResponse> response) {
                                // Only a successful reply removes the sent batch; on failure
                                // nothing is removed here.
                                if (response.success()) {
                                    Logger.log("同步日志成功，删除已同步");
                                    LogFacade.removeSynced(list);
                                } else {
                                    Logger.log("同步日志失败");
                                }
                            }
                        }).syncLog(list);
                    }
                });
            }
        }

        // 仅在 bizcenter 进程中延迟2分钟处理日志库
        if (ProcessUtil.getProcessName(context).endsWith(":bizcenter")) {
            // 2 * 60 * 1000 = 120000 ms; the task runs on the main looper and keeps the captured
            // context until then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> SqlQueryExecutor.execute(context, "mwlog.sqlite", 4, null), 2 * 60 * 1000L);
        }
    }
}

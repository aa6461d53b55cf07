/*
 * Runs a data sync in two ways. The singleton reloads PosSession on the calling thread. The static
 * variant has SettingSyncHelper sync settings through a host activity first, then reloads on a
 * daemon thread and shows a toast.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;

/**
 * 设置页的"数据同步"：从业务中心取公共配置存入本机，再重载门店数据
 */
public class DataSyncManager {

    private static final DataSyncManager INSTANCE = new DataSyncManager();

    public static DataSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * 无页面时的同步（保活线程）：不弹进度框，只重载本机门店数据
     */
    public void startSync() {
        // initConfig runs before init, and both run on the calling thread.
        PosSession.getInstance().initConfig();
        PosSession.getInstance().init();
    }

    public static void startSync(BaseActivity2 host) {
        SettingSyncHelper.syncSettings(host, new ResultCallback5<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The reload starts whatever the Boolean result is, since it is never checked.
                new BackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same order as the instance method: configuration first, then the session
                        // data.
                        PosSession.getInstance().initConfig();
                        PosSession.getInstance().init();
                        ToastUtils.showToast("数据同步完成");
                    }
                }).start();
            }
        });
    }
}

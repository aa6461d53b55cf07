/*
 * Holds one process-wide connection to a remote migration service, bound by explicit action and
 * package, and reads migration data through it. init stores the context and starts binding on a
 * background task. The ServiceConnection callbacks set and clear migrateService, which every other
 * method checks before it acts. Callers must call init first: until then the context is null, so
 * getMigrateData returns an empty string and startMigrate does nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class FastMigrateDataManager {
    public static final FastMigrateDataManager INSTANCE = new FastMigrateDataManager();
    /**
     * Remote proxy that is non-null only between onServiceConnected and either
     * onServiceDisconnected or unbindMigrateService, and serves as the marker that a binding is
     * live.
     */
    private FastDataToDinner migrateService = null;
    private Context context;

    public static FastMigrateDataManager getInstance() {
        return INSTANCE;
    }

    public void init(Context mcontext) {
        Logger.log("FastMigrateDataManager init");
        if (mcontext == null) {
            throw new NullPointerException("context is null");
        }
        context = mcontext;
        // Binding runs off the calling thread; the returned Object carries no data.
        TaskRunner.submit(new BackgroundTask() {
            @Override
            public Object execute() {
                Logger.log("start bindService");
                bindMigrateService();
                return new Object();
            }
        });
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            Logger.log("bindService connect success");
            // asInterface wraps the raw binder in the generated proxy, so later calls through it
            // cross processes and can throw RemoteException.
            migrateService = FastDataToDinner.Stub.asInterface(arg1);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger.log("bindService diconnect");
            migrateService = null;
        }
    };

    /**
     * Returns true only when a proxy is already held. When none is held it requests a bind and
     * returns false even if the request goes through, because the proxy arrives later in
     * onServiceConnected; a call made after connection then returns true. A null context also
     * yields false.
     */
    public boolean bindMigrateService() {
        boolean result = false;
        if (context != null) {
            if (migrateService == null) {
                try {
                    Logger.log("Intent bindService");
                    Intent data = new Intent();
                    data.setAction("com.raldelor.android.pos.migrate.AIDLMigrateService");
                    data.setPackage("com.raldelor.android.posclient");
                    // BIND_AUTO_CREATE starts the service if it is not running; an exception from
                    // the bind request is logged and the method still returns false.
                    context.bindService(data, serviceConnection,
                            Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    Logger.logError("Bind失败", e);
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Unbinds only while a proxy is held and then drops it, so the next bindMigrateService call
     * binds again; errors are printed and swallowed.
     */
    public void unbindMigrateService() {
        try {
            if (context != null) {
                if (migrateService != null) {
                    if (serviceConnection != null) {
                        context.unbindService(serviceConnection);
                        migrateService = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the raw JSON text from the service, or an empty string when no proxy is held, when
     * the call or parsing throws, or when the reply has a non-empty errorMsg, which is also shown
     * as a toast. Example: a reply whose errorMsg is x shows x and returns an empty string.
     */
    public String getMigrateData() {
        String result = "";
        if (bindMigrateService()) {
            try {
                result = migrateService.getMigrateData();
                JSONObject jsonObject = JSONObject.parseObject(result);
                Logger.log("数据迁移返回的数据-->" + jsonObject.toString());
                String errorMessage = jsonObject.getString("errorMsg");
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(errorMessage);
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    /**
     * Asks the bound service for its migration state; with no proxy held yet it does nothing, and
     * only RemoteException is caught.
     */
    public void startMigrate() {
        if (bindMigrateService()) {
            try {
                migrateService.getMigrateState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lazily created singleton that builds one configuration checker on first use and runs checks with
 * it; hashConfigFile hashes a named file inside the configuration directory.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosMode;

public class ConfigManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ConfigManager instance = null;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigurationChecker loader;

    /**
     * synchronized so that concurrent first calls build only one checker; later calls keep the
     * existing one.
     */
    public synchronized void init() {
        if (loader == null) {
            loader = new ConfigurationChecker.Builder()
                    .setPresenter(new ConfigCheckCallback())
                    .setDebug(PosMode.isModeTrainOrNormal())
                    .setAppId(55)
                    .setShopId(MetaStore.get(104))
                    .setDeviceId(DeviceSymbolHelper.getSymbol())
                    .build();
        }
    }

    public boolean check() {
        // init runs before every check, so check works without a separate earlier call to init.
        init();
        return loader.check(AppContext.getContext());
    }

    public String hashConfigFile(String fileName) {
        String path = ConfigDirs.getConfigDir(AppContext.getContext()) + fileName;
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            return FileUtils.hashFile(path);
        }
    }
}

/*
 * Produces a persistent device identifier and mirrors it across preferences, a backup store and a
 * map file on external storage. getSymbol tries the stored copies first, then hardware and system
 * identifiers, then a generated id. It writes whatever it settles on back to all three places. The
 * method is synchronized, so concurrent first calls cannot each create a different id.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：设备标记工具
 */

public class DeviceSymbolHelper {

    public static synchronized String getSymbol() {
        String tempSymbol;
        // 120 为设备标记的存储键
        tempSymbol = PreferenceStore.get(120);
        if (TextUtils.isEmpty(tempSymbol)) {
            // A value found only in the backup store is copied back to preferences and returned
            // without touching the file.
            tempSymbol = BackupStore.get(120);
            if (!TextUtils.isEmpty(tempSymbol)) {
                PreferenceStore.put(120, tempSymbol);
                return tempSymbol;
            }

            // Without a network connection the method returns an empty string and stores nothing,
            // so callers must handle "".
            if (!ConnectivityUtils.isConnected(AppContext.get())) {
                return "";
            }
            Map<String, String> localSymbolMap = FileUtils.readMap(getCacheDir());
            if (TextUtils.isEmpty(tempSymbol)) {
                if (localSymbolMap == null) {
                    localSymbolMap = new HashMap<>();
                }
                tempSymbol = localSymbolMap.get("symbol");
            }
            if (!TextUtils.isEmpty(tempSymbol)) {
                //SD中缓存了symbol，就以SD中的为准了
                localSymbolMap.put("symbol", tempSymbol);
                PreferenceStore.put(120, tempSymbol);
                BackupStore.put(120, tempSymbol);
                FileUtils.writeMap(AppContext.get(), getCacheDir(), localSymbolMap);
                return tempSymbol;
            }

            if (TextUtils.isEmpty(tempSymbol)) {
                tempSymbol = DeviceInfo.getSerialNumber();
            }
            if (TextUtils.isEmpty(tempSymbol)) {
                tempSymbol = DeviceInfo.getMacAddress(AppContext.get());
            }
            if (TextUtils.isEmpty(tempSymbol)) {
                tempSymbol = DeviceInfo.getAndroidId(AppContext.get());
            }
            if (TextUtils.isEmpty(tempSymbol)) {
                tempSymbol = DeviceInfo.getImei(AppContext.get());
                if (!TextUtils.isEmpty(tempSymbol)) {
                    // IMEI values that begin with six zeros are discarded, so the next fallback is
                    // used instead.
                    if (tempSymbol.startsWith("000000")) {
                        tempSymbol = "";
                    }
                }
            }
            // Key 103 holds a previously generated id; it is reused before a new one is generated,
            // so the fallback id stays stable across calls.
            if (TextUtils.isEmpty(tempSymbol)) {
                tempSymbol = PreferenceStore.get(103);
            }
            if (TextUtils.isEmpty(tempSymbol)) {
                tempSymbol = DeviceInfo.generateId();
                BackupStore.put(103, tempSymbol);
                PreferenceStore.put(103, tempSymbol);
            }

            if (!TextUtils.isEmpty(tempSymbol)) {
                localSymbolMap.put("symbol", tempSymbol);
                BackupStore.put(120, tempSymbol);
                PreferenceStore.put(120, tempSymbol);
                FileUtils.writeMap(AppContext.get(), getCacheDir(), localSymbolMap);
            }
        }
        return tempSymbol;
    }


    /**
     * Both the read calls and the write calls use this path, so they always point at the same
     * external-storage location.
     */
    public static String getCacheDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/examplevendor/yunpos";
    }

    /**
     * Runs on a background task and starts from the preference copy under key 120.
     */
    public static void restoreSymbolCache() {
        BackgroundTask.execute(new AsyncWorker() {
            @Override
            public Object doWork() {
                String symbol = PreferenceStore.get(120);
                if (!TextUtils.isEmpty(symbol)) {
                    Map<String, String> symbolMap = FileUtils.readMap(getCacheDir());
                    if (TextUtils.isEmpty(symbol)) {
                        if (symbolMap == null) {
                            symbolMap = new HashMap<>();
                        }
                        symbolMap.put("symbol", symbolMap.get("symbol"));
                        FileUtils.writeMap(AppContext.get(), getCacheDir(), symbolMap);
                    }
                }
                return null;
            }
        });
    }
}

/*
 * Integer-keyed string settings held in one static Properties cache that mirrors a properties
 * file. Every read goes through load, which resolves the file location again and reloads when that
 * location has changed. Every write updates the cache and then rewrites the whole file. The
 * methods that touch the cache are static synchronized, so they all lock on the class.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 按编号保存的备份设置，写入外部存储的 examplevendor/yunpos/backup.properties，
 * 重装应用后仍在；外部存储不可写时写入应用 files 目录
 */
public class BackupStore {

    private static Properties values;
    private static File loadedFrom;

    private static File file() {
        File dir = new File(Environment.getExternalStorageDirectory(), "examplevendor/yunpos");
        // && binds tighter than ||: the files directory is used when the external directory is
        // missing and cannot be created, or exists (or was just created) but is not writable.
        if (!dir.isDirectory() && !dir.mkdirs() || !dir.canWrite()) {
            dir = AppContext.getContext().getFilesDir();
        }
        return new File(dir, "backup.properties");
    }

    private static synchronized Properties load() {
        File file = file();
        // Reloads when nothing is cached yet or the resolved file differs from the cached one, for
        // example after the path switches to the files directory; values from the other location
        // are then dropped.
        if (values == null || !file.equals(loadedFrom)) {
            values = new Properties();
            loadedFrom = file;
            // A missing file leaves an empty Properties, so every read returns its default.
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        values.load(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // loadedFrom is already set, so a failed read is not retried until the file
                    // location changes; values read before the failure stay.
                    Logger.logError("BackupStore load failed", e);
                }
            }
        }
        return values;
    }

    private static synchronized void store() {
        try {
            // Writes the whole cache to the location resolved now; a failure is only logged, and
            // the in-memory change is kept.
            OutputStream out = new FileOutputStream(file());
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.logError("BackupStore save failed", e);
        }
    }

    public static synchronized String getValue(int key, String defaultValue) {
        // Keys are stored as decimal strings; for example key 12 is the property "12".
        return load().getProperty(String.valueOf(key), defaultValue);
    }

    public static String getValue(int key) {
        return getValue(key, "");
    }

    public static String get(int key) {
        return getValue(key, "");
    }

    public static String getString(int key) {
        return getValue(key, "");
    }

    public static String getDriverName(int key) {
        return getValue(key, "");
    }

    /**
     * 设置值（缺省为 defaultValue）是否等于 expected
     */
    public static boolean getSetting(int key, String expected, String defaultValue) {
        // TextUtils.equals counts two nulls as equal, so a null expected matches when the key is
        // absent and defaultValue is null.
        return TextUtils.equals(getValue(key, defaultValue), expected);
    }

    public static synchronized void put(int key, String value) {
        // Properties rejects null values, so null is stored as ""; a later read then returns ""
        // rather than the default.
        load().setProperty(String.valueOf(key), value == null ? "" : value);
        store();
    }

    public static void putString(int key, String value) {
        put(key, value);
    }

    public static void save(int key, String value) {
        put(key, value);
    }

    public static void updateSyncTime(int key, String time) {
        put(key, time);
    }

    public static void putValue(int key, int value) {
        put(key, String.valueOf(value));
    }

    public static synchronized void remove(Integer key) {
        load().remove(String.valueOf(key));
        store();
    }
}

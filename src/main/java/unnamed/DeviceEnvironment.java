/*
 * Gives three StorageChecker checks other names (permission, mounted, writable), each only passing
 * the call on.
 */
package unnamed;

import android.content.Context;

/**
 * 同 StorageChecker
 */
public class DeviceEnvironment extends StorageChecker {

    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean isExternalStorageMounted() {
        return isExternalStorageAvailable();
    }

    public static boolean isExternalStorageWritable() {
        return isStorageWritable();
    }
}

/*
 * Checks external storage: one permission check and two mount-state checks that differ in whether
 * read-only media count.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 外部存储是否可用
 */
public class StorageChecker {

    public static boolean hasStoragePermission(Context context) {
        // checkCallingOrSelfPermission passes if either this app or the calling process holds
        // WRITE_EXTERNAL_STORAGE.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 已挂载，只读也算
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isStorageWritable() {
        // Only MEDIA_MOUNTED counts here, so read-only media return false, unlike in
        // isExternalStorageAvailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

/*
 * Holds the application directory path, built from the primary external storage root, the platform
 * separator and a fixed folder name.
 */
package com.raldelor.android.mwviceshow;

import android.os.Environment;

import java.io.File;

public class StorageConfig {
    /**
     * Evaluated once, when the class is first loaded, against the primary external storage
     * directory.
     */
    public static final String appDir = Environment.getExternalStorageDirectory() + File.separator + "示例客显";
}

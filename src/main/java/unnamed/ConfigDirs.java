/*
 * Returns the external cache path plus "MwConfig" and a trailing separator, so file names can be
 * appended directly.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class ConfigDirs {
    public static String getConfigDir(Context ctx) {
        return ctx.getExternalCacheDir().getPath() + File.separator + "MwConfig" + File.separator;
    }
}

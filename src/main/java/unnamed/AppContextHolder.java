/*
 * Returns the same Application as AppContext, typed as a plain Context.
 */
package unnamed;

import android.content.Context;

/**
 * 同 AppContext
 */
public class AppContextHolder extends AppContext {

    public static Context getAppContext() {
        return getApplication();
    }
}

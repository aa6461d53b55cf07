/*
 * Finds the process Application by reflectively calling ActivityThread.currentApplication;
 * getContext and get return exactly the same object.
 */
package unnamed;

import android.app.Application;

/**
 * 全局的应用 Context，取当前进程的 Application
 */
public class AppContext {

    public static Application getApplication() {
        // Any reflective failure is rethrown unchecked as IllegalStateException with the cause
        // attached.
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static Application getContext() {
        return getApplication();
    }

    public static Application get() {
        return getApplication();
    }
}

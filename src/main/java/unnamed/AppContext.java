package unnamed;

import android.app.Application;

/**
 * 全局的应用 Context，取当前进程的 Application
 */
public class AppContext {

    private static Application application;

    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return application;
    }

    public static Application getContext() {
        return getApplication();
    }

    public static Application get() {
        return getApplication();
    }
}

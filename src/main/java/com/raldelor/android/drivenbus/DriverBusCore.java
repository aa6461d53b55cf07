/*
 * Process-wide registry that routes calls named "module/method" to methods on registered modules.
 * registerDriver scans a module's @BusMethod methods and stores them under the module name.
 * callMethod splits off the module part, looks up the method, and calls it. If nothing matches, it
 * remembers the arguments so a canReceiveCache method can receive them when its module registers
 * later. notifyMethod broadcasts by method-name suffix across all modules. invoke sends uiThread
 * methods to the main looper when called from another thread. Lookups run under the instance lock,
 * while callMethod and notifyMethod run the target methods after releasing it.
 */
package com.raldelor.android.drivenbus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

import unnamed.AppContext;
import unnamed.BaseRuntimeException;
import unnamed.BusMethod;
import unnamed.BusMethodScanner;

/**
 * 总线核心：保存注册的模块与其 @BusMethod 方法，按 "模块名/方法名" 调用
 */
public class DriverBusCore {

    /**
     * Log tag for warnings about skipped classes and unmatched calls.
     */
    private static final String TAG = "DriverBus";
    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static final DriverBusCore instance = new DriverBusCore();

    /** 模块名 -> 模块 */
    private final Map<String, DriverModule> drivers = new HashMap<>();
    /** 模块名 -> (方法注册名 -> 方法) */
    private final Map<String, HashMap<String, Method>> methods = new HashMap<>();
    /** 模块未注册时发出的调用，留给 canReceiveCache 的方法在注册时接收 */
    private final Map<String, Object[]> cachedCalls = new LinkedHashMap<>();
    /**
     * Posts uiThread methods to the main thread when they are called from elsewhere.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the single shared instance.
     */
    public static DriverBusCore getInstance() {
        return instance;
    }

    /**
     * A module with the same name as an existing one replaces it, along with its methods.
     */
    public synchronized void registerDriver(DriverModule driver) {
        // Modules without a name are ignored, because the name is the routing key.
        if (driver == null || TextUtils.isEmpty(driver.getModuleName())) {
            return;
        }
        // callMethod looks up the full call name in this map, so keys are expected to be full
        // "module/method" names.
        HashMap<String, Method> map = BusMethodScanner.scanBusMethods(driver);
        drivers.put(driver.getModuleName(), driver);
        methods.put(driver.getModuleName(), map);
        // Cached calls are replayed in the iteration order of this map, not in the order they were
        // cached.
        for (Map.Entry<String, Method> entry : map.entrySet()) {
            Object[] params = cachedCalls.get(entry.getKey());
            // Calls to methods without canReceiveCache stay in the cache and are not replayed.
            if (params != null && entry.getValue().getAnnotation(BusMethod.class).canReceiveCache()) {
                // Removed before invoking, so each cached call is delivered at most once.
                cachedCalls.remove(entry.getKey());
                // Runs while the lock is held, unless it is posted to the main thread.
                invoke(driver, entry.getValue(), entry.getKey(), params);
            }
        }
    }

    /**
     * Drops the module's routing. Calls made after this point are cached.
     */
    public synchronized void unregisterDriver(DriverModule driver) {
        // The identity check means an old instance that unregisters late cannot remove a newer
        // module with the same name.
        if (driver != null && drivers.get(driver.getModuleName()) == driver) {
            drivers.remove(driver.getModuleName());
            methods.remove(driver.getModuleName());
        }
    }

    /**
     * 扫描各包中实现 DriverModule 的类并注册；界面类（Activity、Fragment、View）由自身注册
     */
    public void initDrivers(String[] packagesOfDrivers) throws BaseRuntimeException {
        // Null means nothing to scan. An empty array scans nothing.
        if (packagesOfDrivers == null) {
            return;
        }
        // Each listed class is registered through registerDriver, so the same locking and replay
        // rules apply.
        for (String pkg : packagesOfDrivers) {
            for (String className : listClasses(pkg)) {
                try {
                    // initialize=false means static initializers do not run for classes that are
                    // then skipped.
                    Class<?> clazz = Class.forName(className, false, getClass().getClassLoader());
                    // Only concrete, non-UI DriverModule classes are created here.
                    if (!DriverModule.class.isAssignableFrom(clazz) || clazz.isInterface()
                            || Modifier.isAbstract(clazz.getModifiers()) || isUiClass(clazz)) {
                        continue;
                    }
                    // null means no usable getInstance or no-arg constructor, and the class is
                    // skipped.
                    DriverModule module = newModule(clazz);
                    if (module != null) {
                        registerDriver(module);
                    }
                } catch (Throwable e) {
                    // A failure in one class is logged and the scan moves on to the next class.
                    Log.w(TAG, "skip " + className + ": " + e);
                }
            }
        }
    }

    /**
     * 独立进程的 DriverWorkerService 启动后调用：按进程名后缀取 "<后缀>_drive_path" 数组中的包进行扫描
     */
    public void initWorker(Context context, String processName, String serviceName) {
        // Takes the part after ':'. "app:push" gives "push", a name without ':' is used whole, and
        // null gives "", which yields "_drive_path".
        String suffix = processName == null ? "" : processName.substring(processName.indexOf(':') + 1);
        // getIdentifier returns 0 when no such array resource exists.
        int id = context.getResources().getIdentifier(suffix + "_drive_path", "array", context.getPackageName());
        Log.i(TAG, "initWorker " + serviceName + " in " + processName);
        // A process without a matching array registers nothing.
        if (id != 0) {
            initDrivers(context.getResources().getStringArray(id));
        }
    }

    /**
     * Returns null when the call is cached, or when a uiThread method is posted. In those cases
     * the caller cannot tell the two apart from the return value.
     */
    public <T> T callMethod(String methodName, Object... params) throws BaseRuntimeException {
        DriverModule driver;
        Method method;
        // Only the lookup and the caching are locked.
        synchronized (this) {
            String module = moduleOf(methodName);
            driver = drivers.get(module);
            // methods gets the module key together with drivers in registerDriver, so this get is
            // non-null whenever driver is non-null.
            method = driver == null ? null : methods.get(module).get(methodName);
            if (method == null) {
                // Only the latest arguments per name are kept. A second call before registration
                // overwrites the first.
                cachedCalls.put(methodName, params);
                Log.w(TAG, "No driver for " + methodName);
                return null;
            }
        }
        // Called outside the lock, so a slow method does not block other bus calls, and the method
        // can call back into the bus.
        return invoke(driver, method, methodName, params);
    }

    /**
     * 名称含 "/" 时按无参方法调用并返回其结果，否则返回该模块
     */
    public <T> T findDriver(String name) throws BaseRuntimeException {
        // For example, "order/getX" goes through callMethod with no arguments and returns that
        // method's result.
        if (name != null && name.contains("/")) {
            return callMethod(name);
        }
        // The cast is unchecked. A wrong type fails with ClassCastException where the caller
        // assigns the result.
        synchronized (this) {
            return (T) drivers.get(name);
        }
    }

    /**
     * 通知所有模块中注册名以 "/methodName" 结尾且 enabled 的方法
     */
    public void notifyMethod(String methodName, Object... params) throws BaseRuntimeException {
        // Targets are collected under the lock and invoked after it is released.
        List<Object[]> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, HashMap<String, Method>> entry : methods.entrySet()) {
                for (Map.Entry<String, Method> m : entry.getValue().entrySet()) {
                    // Matches on the name after '/'. "save" matches "a/save" but not "a/autosave".
                    // Disabled methods are skipped.
                    if (m.getKey().endsWith("/" + methodName) && m.getValue().getAnnotation(BusMethod.class).enabled()) {
                        // Stores the module, the method and its full name for the invoke call.
                        targets.add(new Object[]{drivers.get(entry.getKey()), m.getValue(), m.getKey()});
                    }
                }
            }
        }
        // Nothing is cached when no method matches, and the return values are dropped.
        for (Object[] t : targets) {
            invoke((DriverModule) t[0], (Method) t[1], (String) t[2], params);
        }
    }

    /**
     * Runs the method either directly on the current thread or on the main thread.
     */
    private <T> T invoke(final DriverModule driver, final Method method, final String name, final Object... params) {
        // On the main thread, or for methods that are not uiThread, the call runs directly and
        // synchronously.
        if (method.getAnnotation(BusMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ReflectInvoker.invokeMethod(driver, method, name, params);
                }
            });
            // The posted call's return value is lost. The caller always gets null here.
            return null;
        }
        return ReflectInvoker.invokeMethod(driver, method, name, params);
    }

    /**
     * Extracts the module part of a call name.
     */
    private static String moduleOf(String methodName) {
        int index = methodName == null ? -1 : methodName.indexOf('/');
        // "order/submit" gives "order". A name without '/' is its own module, and null stays null.
        return index < 0 ? methodName : methodName.substring(0, index);
    }

    /**
     * Includes both framework and support Fragments, so both classes must be present at runtime.
     */
    private static boolean isUiClass(Class<?> clazz) {
        return Activity.class.isAssignableFrom(clazz) || View.class.isAssignableFrom(clazz)
                || android.app.Fragment.class.isAssignableFrom(clazz)
                || android.support.v4.app.Fragment.class.isAssignableFrom(clazz);
    }

    /**
     * 单例模块取其静态 getInstance()，否则用无参构造
     */
    private static DriverModule newModule(Class<?> clazz) throws Exception {
        // Singletons are reused, so the bus and the rest of the app share the same instance.
        try {
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            // Requires the method to be static and to return the class or a subclass. Otherwise
            // the constructor path is used.
            if (Modifier.isStatic(getInstance.getModifiers()) && clazz.isAssignableFrom(getInstance.getReturnType())) {
                // Allows a private getInstance or constructor to be used.
                getInstance.setAccessible(true);
                return (DriverModule) getInstance.invoke(null);
            }
        } catch (NoSuchMethodException ignored) {
        }
        Constructor<?> constructor;
        try {
            constructor = clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            // No no-arg constructor means no module, and the class is skipped.
            return null;
        }
        constructor.setAccessible(true);
        // Constructor exceptions reach initDrivers, which logs them and skips the class.
        return (DriverModule) constructor.newInstance();
    }

    /**
     * 列出包中的类：设备上读取 dex，否则（如 JVM 上的测试）读取类路径中的目录或 jar
     */
    private List<String> listClasses(String pkg) {
        // Lists only direct members of the package, including nested classes, but not subpackages.
        List<String> result = new ArrayList<>();
        // For example, "com.a.mods" becomes "com/a/mods".
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = getClass().getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // A class directory: only its top-level .class files are taken.
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    for (File file : files == null ? new File[0] : files) {
                        if (file.getName().endsWith(".class")) {
                            // Removes ".class", which is 6 characters.
                            result.add(pkg + "." + file.getName().substring(0, file.getName().length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    // A jar: "com/a/mods/X.class" becomes "com.a.mods.X", and entries in deeper
                    // folders are rejected.
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Requires no '/' after the package prefix.
                        if (name.endsWith(".class") && name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
                            result.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            // The dex is read only when the class-path scan found nothing.
            if (result.isEmpty()) {
                Enumeration<String> entries = new dalvik.system.DexFile(AppContext.getContext().getPackageCodePath()).entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    // "com.a.mods.X" is kept, and "com.a.mods.sub.Y" is rejected.
                    if (name.startsWith(pkg + ".") && name.indexOf('.', pkg.length() + 1) < 0) {
                        result.add(name);
                    }
                }
            }
        } catch (Throwable e) {
            // On any failure, whatever was collected so far is returned.
            Log.w(TAG, "scan " + pkg + " failed: " + e);
        }
        return result;
    }
}

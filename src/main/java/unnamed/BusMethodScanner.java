/*
 * Builds the registry of callable methods for a DriverModule by reading the BusMethod annotations
 * on its class and superclasses through reflection.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverModule;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 扫描bus method的工具类
 */
public class BusMethodScanner {
    public static HashMap<String, Method> scanBusMethods(DriverModule driverModule) {
        HashMap<String, Method> mp = new HashMap<>();
        // 子类(如Air主页)也带上父类声明的方法，子类自己的同名方法优先
        for (Class<?> type = driverModule.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
        for (Method method : type.getDeclaredMethods()) {
            Annotation anno = method.getAnnotation(BusMethod.class);
            if (anno != null) {
                // When both are set, name wins over value, and a method with both empty is
                // skipped. Only the registration name is read here; enabled, uiThread and
                // canReceiveCache are not consulted.
                String name = ((BusMethod) anno).name();
                if (TextUtils.isEmpty(name)) {
                    name = ((BusMethod) anno).value();
                }
                if (!TextUtils.isEmpty(name) && !mp.containsKey(name)) {
                    // setAccessible lets private and protected methods be invoked later through
                    // the returned Method.
                    method.setAccessible(true);
                    mp.put(name, method);
                }
            }
        }
        }
        return mp;
    }
}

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
        Method[] methods = driverModule.getClass().getDeclaredMethods();
        for (Method method : methods) {
            Annotation anno = method.getAnnotation(BusMethod.class);
            if (anno != null) {
                String name = ((BusMethod) anno).name();
                if (TextUtils.isEmpty(name)) {
                    name = ((BusMethod) anno).value();
                }
                if (!TextUtils.isEmpty(name)) {
                    method.setAccessible(true);
                    mp.put(name, method);
                }
            }
        }
        return mp;
    }
}

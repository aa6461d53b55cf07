/*
 * Reads the annotations of an API interface method for the socket layer. parse gathers arguments
 * marked with SocketParam into a JSON object, and merge collapses SocketRoute's alias attributes
 * into one view where every alias returns the same value. Both rely on first, which picks the
 * first non-empty string.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 把Api接口方法的@SocketParam参数收成JSON，并把@SocketRoute的几种写法合成一份
 */
public class ParamParser {

    /**
     * Object自带的方法(toString等)不发送，返回null
     */
    public static JSONObject parse(Method method, Object[] args) {
        // Calls such as toString on a proxy arrive with Object as the declaring class, and
        // returning null marks them as not to be sent.
        if (method.getDeclaringClass() == Object.class) {
            return null;
        }
        JSONObject params = new JSONObject();
        // The annotation arrays line up with argument positions, so args[i] belongs to parameter
        // i, and parameters without SocketParam are skipped.
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof SocketParam) {
                    SocketParam param = (SocketParam) annotation;
                    // The key is taken from key, then value, then name; if two parameters resolve
                    // to the same key, the later argument overwrites the earlier one.
                    params.put(first(param.key(), param.value(), param.name()), args[i]);
                }
            }
        }
        return params;
    }

    public static SocketRoute route(Method method) {
        return merge(method.getAnnotation(SocketRoute.class));
    }

    /**
     * 路由名取 uri/path/cmd/value 中写了的那个，响应类取 response/responseType/resultClass，
     * 超时取 timeout/timeoutSeconds
     */
    public static SocketRoute merge(final SocketRoute route) {
        if (route == null) {
            return null;
        }
        final String uri = first(route.uri(), route.path(), route.cmd(), route.value());
        // The first attribute not left at Object.class wins.
        final Class type = route.response() != Object.class ? route.response()
                : route.responseType() != Object.class ? route.responseType() : route.resultClass();
        // timeout is used unless it equals 5, in which case timeoutSeconds is used: timeout 5 with
        // timeoutSeconds 10 gives 10, and timeout 8 gives 8.
        final int timeout = route.timeout() != 5 ? route.timeout() : route.timeoutSeconds();
        return new SocketRoute() {
            public String uri() {
                return uri;
            }

            public String path() {
                return uri;
            }

            public String cmd() {
                return uri;
            }

            public String value() {
                return uri;
            }

            public Class response() {
                return type;
            }

            public Class responseType() {
                return type;
            }

            public Class resultClass() {
                return type;
            }

            public int timeout() {
                return timeout;
            }

            public int timeoutSeconds() {
                return timeout;
            }

            public int code() {
                return route.code();
            }

            public boolean debug() {
                return route.debug();
            }

            public boolean exe() {
                return route.exe();
            }

            public Class<? extends Annotation> annotationType() {
                return SocketRoute.class;
            }
        };
    }

    private static String first(String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }
}

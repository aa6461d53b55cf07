/*
 * Builds dynamic proxies for annotated service interfaces. Each interface call is turned into JSON
 * parameters and wrapped in a TvSocketJob with its route. The job goes into a MessageCall handed
 * to a Dispatcher, and the proxy returns the call's result string.
 */
package unnamed;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SocketProxyFactory {

    public static <T> T create(Class<T> service) {
        // No callbacks are passed, so every call through this proxy has callbackEnabled false.
        return createProxy(service, null, null);
    }

    public static <T, P> T createProxy(final Class<T> service, final SocketCallback callback, final FailureCallback<P> failureCallback) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                JSONObject params = ParamParser.parse(method, args);
                String result = null;
                // When ParamParser yields no parameters, nothing is sent and the proxy method
                // returns null.
                if (params != null) {
                    SocketRoute socketParam = ParamParser.route(method);
                    // Each proxied method with parameters must carry a SocketRoute annotation, or
                    // the call fails here.
                    if (socketParam == null) {
                        throw new NullPointerException("SocketParam is null");
                    }
                    TvSocketJob job = new TvSocketJob<P>(params, socketParam) {
                    };
                    job.setCallback(failureCallback);
                    if (callback instanceof SocketResponseListener) {
                        job.setListener((SocketResponseListener) callback);
                    }
                    MessageCall call = new MessageCall(job, Message.obtain());
                    if (callback == null) {
                        call.callbackEnabled = false;
                    }
                    new Dispatcher<>(call).dispatch(callback);
                    result = call.result;
                }
                return result;
            }
        });
    }

}

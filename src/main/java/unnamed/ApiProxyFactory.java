/*
 * Turns calls on an interface into socket requests by building a dynamic proxy for it. The handler
 * turns the method and its arguments into JSON through ParamParser, looks up the method's
 * SocketRoute, and wraps both in a ConnectionJob together with the optional response callback and
 * failure listener. The job runs inside a MessageCall, which a Dispatcher starts either
 * asynchronously or synchronously. The proxy method returns whatever messageTask.result holds once
 * dispatch returns. Every static factory funnels into createProxy, and the overloads differ only
 * in which of callback and listener is null and in the dispatch mode.
 */
package unnamed;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ApiProxyFactory {
    public static <T> T create(Class<T> tclass) {
        return ApiProxyFactory.createWithCallbackAndListener(tclass, null, null);
    }

    public static <T, P> T createWithCallback(Class<T> tclass, SocketCallback<P> callback) {
        return ApiProxyFactory.createWithCallbackAndListener(tclass, callback, null);
    }

    public static <T, P> T createWithResponseCallback(Class<T> tclass, SocketResponseListener<P> callback) {
        return ApiProxyFactory.createWithResponseCallbackOnly(tclass, callback);
    }

    /**
     * The only factory that passes isAsync false, so dispatchSync runs. Because a
     * SocketResponseListener is accepted as the SocketCallback argument, the same object becomes
     * both the dispatch callback and the job's response callback.
     */
    public static <T, P> T createUnchecked(Class<T> tclass, SocketResponseListener<P> callback) {
        return ApiProxyFactory.createProxy(tclass, callback, null, false);
    }

    /**
     * Passes the listener as the callback with no failure listener and async dispatch, so it
     * behaves exactly like createWithCallback.
     */
    public static <T, P> T createWithResponseCallbackOnly(Class<T> tclass, SocketResponseListener<P> callback) {
        return ApiProxyFactory.createWithCallbackAndListener(tclass, callback, null);
    }

    public static <T, P> T createWithListener(Class<T> tclass, FailureCallback<P> listener) {
        return ApiProxyFactory.createProxy(tclass, null, listener, true);
    }

    public static <T, P> T createWithListener(Class<T> tclass, SocketCallback callback, FailureCallback<P> listener) {
        return createWithCallbackAndListener(tclass, callback, listener);
    }

    public static <T, P> T createWithCallbackAndListener(Class<T> tclass, SocketCallback callback, FailureCallback<P> listener) {
        return ApiProxyFactory.createProxy(tclass, callback, listener, true);
    }

    /**
     * The proxy uses the interface's own class loader and implements only tclass, so the cast to T
     * holds, although it is unchecked.
     */
    public static <T, P> T createProxy(Class<T> tclass, final SocketCallback callback, final FailureCallback<P> listener, final boolean isAsync) {
        return (T) Proxy.newProxyInstance(
                tclass.getClassLoader(),
                new Class<?>[]{tclass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                        JSONObject params = ParamParser.parse(method, args);
                        Object result = null;
                        // When ParamParser.parse yields null, no request is built or sent and the
                        // proxy method returns null.
                        if (null != params) {
                            SocketRoute socketParam = ParamParser.route(method);
                            // A method without a route fails at call time with this exception,
                            // thrown to the caller of the interface method.
                            if (socketParam == null) {
                                throw new NullPointerException("SocketParam is null");
                            }
                            ConnectionJob<P> job = new ConnectionJob<P>(params, socketParam) {

                            };
                            job.setResponseListener(listener);
                            // Only callbacks that also implement SocketResponseListener are handed
                            // to the job; a plain SocketCallback reaches only the dispatcher.
                            if (callback instanceof SocketResponseListener) {
                                job.setResponseCallback((SocketResponseListener<P>) callback);
                            }
                            MessageCall messageTask = new MessageCall<>(job, Message.obtain());
                            // With no callback the MessageCall is marked as needing no callback.
                            if (null == callback) {
                                messageTask.needCallback = false;
                            }
                            Dispatcher dispatcher = new Dispatcher<>(messageTask);
                            if (isAsync) {
                                dispatcher.dispatchAsync(callback);
                            } else {
                                dispatcher.dispatchSync(callback);
                            }
                            // Read straight after dispatch returns, so the proxy returns whatever
                            // the MessageCall holds at that moment.
                            result = messageTask.result;
                        }
                        return result;
                    }
                });
    }

    /**
     * Uses the async, callback-free proxy, so the login request is dispatched and its return value
     * is dropped.
     */
    public static void runSample() {
        ApiProxyFactory.create(LoginApi.class).loginForDinnerWithPassword("1", "1", "1");
    }
}

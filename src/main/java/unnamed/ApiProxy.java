/*
 * Adds a create entry point that only passes its class and callback on to createWithCallback.
 */
package unnamed;

/**
 * ApiProxyFactory的另一个名字，create可带回调
 */
public class ApiProxy extends ApiProxyFactory {
    public static <T, P> T create(Class<T> tclass, SocketCallback<P> callback) {
        return createWithCallback(tclass, callback);
    }
}

package unnamed;

/**
 * ApiProxyFactory的另一个名字
 */
public class SocketRequestHelper extends ApiProxyFactory {
}

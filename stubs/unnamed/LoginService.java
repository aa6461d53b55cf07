// Stand-in for the business-center server's handlers of the waiter "login.t" requests: the server is
// not rebuilt, so it holds no @ServiceName method and RequestRouter answers every name "无此接口".
package unnamed;

public class LoginService {
}

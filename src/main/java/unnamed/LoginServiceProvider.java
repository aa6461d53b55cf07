/*
 * Supplies the class whose annotated methods the router invokes for "login.t" requests.
 */
package unnamed;

public class LoginServiceProvider {
    public static Class getServiceClass() {
        return LoginService.class;
    }
}

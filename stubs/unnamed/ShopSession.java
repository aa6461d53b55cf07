// Stand-in for the business-center server's shop session, which held the shop's business status
// and the tokens it gave waiter handhelds at login: the server is not rebuilt, so the shop is never
// reported as "not open" (status 3) and no token was ever issued, so none checks out.
package unnamed;

public class ShopSession {

    public static int getBusinessStatus() {
        return 0;
    }

    public static boolean checkToken(String token) {
        return false;
    }
}

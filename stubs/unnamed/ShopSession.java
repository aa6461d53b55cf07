// Stand-in for the business-center server's shop session, which holds the shop's business status
// and the tokens it gave waiter handhelds at their login: the server is not rebuilt, so the status
// and the tokens handed out are kept here as the server would set them (status 3: the shop has not
// opened for business; no token is handed out until one is added).
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ShopSession {

    public static int businessStatus = 0;
    public static final Set<String> tokens = new HashSet<>();

    public static int getBusinessStatus() {
        return businessStatus;
    }

    public static boolean checkToken(String token) {
        return tokens.contains(token);
    }
}

/*
 * Picks the version server host from Config.debug.
 */
package unnamed;

public class ServerUrls {
    /**
     * Evaluated once when the class loads, so changing Config.debug afterwards does not change
     * queryUrl.
     */
    public static final String queryUrl = getServerHost() + "/shop/queversion.php";

    public static String getServerHost() {
        return Config.debug ?
                "http://debug-server.example" :
                "http://server.example";
    }
}

/*
 * Chooses the upgrade server from DebugConfig.getEnabled().
 */
package unnamed;

public class UpgradeUrls {
    public static String getBaseUrl(){
        return DebugConfig.getEnabled() ? "http://b.upgrade-host.example" : "http://st.upgrade-host.example" ;
    }
    /**
     * Computed once when the class initializes, so later setEnabled calls do not change it.
     */
    public static String versionUrl = getBaseUrl() + "/shop/queversion.php";//APP版本检测
}

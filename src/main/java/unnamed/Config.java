/*
 * Process-wide settings that ConfigurationChecker overwrites on construction and other classes
 * read.
 */
package unnamed;

public class Config {
    public static int appId = 0;
    public static String shopId = "";
    public static String deviceId = "";
    public static boolean debug = false;
    public static boolean allowMobileDownload = true;//是否允许流量下载标识符
}

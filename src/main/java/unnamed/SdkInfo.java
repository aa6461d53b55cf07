/*
 * Static store and device details read when logs are uploaded; the strings start empty and
 * clientType starts at 0 until they are set.
 */
package unnamed;

/**
 * 日志SDK当前的门店与设备信息，MwLog初始化时填入，上传日志时读取
 */
public class SdkInfo {
    public static String shopId = "";
    public static String shopName = "";
    public static String brandId = "";
    public static String hostId = "";
    public static String waiterId = "";
    public static String screen = "";
    public static String device = "";
    public static String manageShopId = "";
    public static int clientType;
}

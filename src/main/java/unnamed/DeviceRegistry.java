/*
 * Looks up this shop's station, its external devices and its printer bindings in the local
 * posclientdb.sqlite through SqliteQuery. findHost is the base query; getHost and getRegistryEntry
 * wrap it, and the latter never returns null. The scale and printer lookups query by host id or
 * printer name alone.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * 本店设备登记：站点（tbhost）、外接设备（tbhostexternal）与打印机绑定的 USB 设备（tbPrinter.fsStr1）。
 */
public class DeviceRegistry {

    private static final String DB = "posclientdb.sqlite";

    /** 站点记录，没有时为 null。 */
    public static HostDBModel findHost(String shopGuid, String hostGuid) {
        return SqliteQuery.queryModel(DB, "where fsShopGUID = ? and fsHostId = ?", HostDBModel.class, shopGuid, hostGuid);
    }

    public static HostDBModel getHost(String shopGuid, String hostGuid) {
        return findHost(shopGuid, hostGuid);
    }

    /** 站点记录，没有时为空记录（fiHostCls 为 0）。 */
    public static HostDBModel getRegistryEntry(String shopGuid, String hostGuid) {
        HostDBModel host = findHost(shopGuid, hostGuid);
        // A missing station yields a fresh HostDBModel instead of null, so callers can read its
        // fields without a null check.
        return host == null ? new HostDBModel() : host;
    }

    /** 站点启用的电子秤（外接参数 5，值 "2" 为开启），没有时为 null。 */
    public static HostexternalDBModel findScaleDevice(String hostGuid) {
        return SqliteQuery.queryModel(DB, "where fsHostId = ? and fsParamId = '5' and fsParamValue = '2'", HostexternalDBModel.class, hostGuid);
    }

    public static Object getDevice(String hostGuid) {
        return findScaleDevice(hostGuid);
    }

    /** 打印机名对应保存的 USB 设备（fsStr1），没有时为空串。 */
    public static String lookup(String printerName) {
        String value = SqliteQuery.queryModel(DB, "select fsStr1 from tbPrinter where fsPrinterName = ?", String.class, printerName);
        // When the query returns null the result is "", so callers never receive null.
        return value == null ? "" : value;
    }

    public static boolean isValidGuid(String guid) {
        // Only null and "" are rejected; a guid made of spaces passes.
        return !TextUtils.isEmpty(guid);
    }
}
